/*
 * Hosts one fragment in menu_item_frame, chosen by the integer "type" extra, so many menu entries
 * can share a single screen. Most fragments receive the "title" extra in their arguments; the
 * collect list receives "opus_name" and "opus_id" instead. The account, recharge and setting
 * fragments are kept in fields, because onStart and onActivityResult must call into them after the
 * user returns from payment or from picking an avatar.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.menuitem.collect.CollectTabFragment;
import com.android.zkyc.mss.menuitem.myaccount.ConsumerPagerFragment;
import com.android.zkyc.mss.menuitem.myaccount.MyAccountFragment;
import com.android.zkyc.mss.menuitem.myaccount.RechargeFragment;
import com.minolio.maqi.R;

public class MenuItemDetailActivity extends FatherActivity {
    /**
     * The "title" extra, passed on unchanged to most fragments; it defaults to 0 when missing.
     */
    private int titleIndex;
    private SettingFragment addressFragment;
    private MyAccountFragment myAccountInfoFragment;
    private RechargeFragment myAccountSecurityFragment;
    private String opusName;
    private String opusId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_item);
        Intent intent = getIntent();
        titleIndex = intent.getIntExtra("title", 0);
        opusName = intent.getStringExtra("opus_name");
        opusId = intent.getStringExtra("opus_id");
        int type = intent.getIntExtra("type", 0);
        // Type defaults to 0, which matches no case, so a missing extra leaves the frame empty.
        showFragment(type);
    }

    private void showFragment(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each case replaces the whole frame and commits at once. Types outside 2 to 16 start a
        // transaction that is never committed, and nothing is shown.
        switch (type) {
            case 2:
                // Type 2 is the only case passing an opus name and id rather than the title index.
                CollectListFragment listFragment = new CollectListFragment();
                Bundle args = new Bundle();
                args.putString("opus_name", opusName);
                args.putString("opus_id", opusId);
                listFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, listFragment)
                    .commit();
                break;
            case 3:
                CollectTabFragment collectFragment = new CollectTabFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                collectFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, collectFragment)
                        .commit();
                break;
            case 4:
                ft.replace(R.id.menu_item_frame, new EmptyFragment())
                        .commit();
                break;
            case 5:
                // Stored so onActivityResult can pass avatar-picker results to it.
                addressFragment = new SettingFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                addressFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, addressFragment).commit();
                break;
            case 6:
                AboutFragment favorFragment = new AboutFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                favorFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, favorFragment)
                        .commit();
                break;
            case 7:
                // Stored so onStart can refresh the balance when the user returns to this screen.
                myAccountInfoFragment = new MyAccountFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                myAccountInfoFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, myAccountInfoFragment).commit();
                break;
            case 8:
                ConsumerPagerFragment consumerFragment = new ConsumerPagerFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                consumerFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, consumerFragment).commit();
                break;
            case 9:
                CommentListFragment commentListFragment = new CommentListFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                commentListFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, commentListFragment).commit();
                break;
            case 10:
                ft.replace(R.id.menu_item_frame, new AboutUsFragment()).commit();
                break;
            case 11:
                ft.replace(R.id.menu_item_frame, new VipPriceFragment()).commit();
                break;
            case 12:
                ft.replace(R.id.menu_item_frame, new VipDetailFragment()).commit();
                break;
            case 13:
                ft.replace(R.id.menu_item_frame, new NicknameFragment()).commit();
                break;
            case 14:
                ChangePasswordFragment passwordFragment = new ChangePasswordFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                passwordFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, passwordFragment).commit();
                break;
            case 15:
                // Stored so onStart can notify it when the user comes back from an outside payment
                // screen.
                myAccountSecurityFragment = new RechargeFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                myAccountSecurityFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, myAccountSecurityFragment).commit();
                break;
            case 16:
                MessageNoticeListFragment messagListFragment = new MessageNoticeListFragment();
                args = new Bundle();
                args.putInt("title", titleIndex);
                messagListFragment.setArguments(args);
                ft.replace(R.id.menu_item_frame, messagListFragment).commit();
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // These fields are set only for types 7 and 15, so for every other type onStart does
        // nothing extra. On the first start the fragments have been committed but are not
        // necessarily attached yet.
        if(myAccountInfoFragment != null){
            myAccountInfoFragment.refreshBalance();
        }
        if (myAccountSecurityFragment != null){
            myAccountSecurityFragment.onPayReturn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 300 is the avatar request; data may be null when the user cancels, and
            // is passed on as is.
            case 300:
                if(addressFragment != null){
                    addressFragment.onAvatarResult(data);
                }
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case com.minolio.mss.R.id.btn_finish:// 取消按钮
                finish();
                break;
            default:
                break;
        }
    }
}
