/*
 * Settings screen that shows the user's nickname and avatar, and the combined size of the cache,
 * log and Cover folders. It also offers avatar, nickname and password changes, cache clearing,
 * help and logout. Login status comes from the static LoginState, read in onCreateView and again
 * on every onStart through refreshUserView. Signed-out users are sent to LoginActivity instead of
 * editing. Network work runs on threads given the BaseHandler built in onCreateView, and
 * handleMessage processes their results. The fragment casts its host to MenuItemDetailActivity,
 * and onAvatarResult takes the edited avatar bitmap.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.AvatarDownloader;
import com.android.zkyc.mss.request.IntResultThread;
import com.android.zkyc.mss.request.LogoutRequest;
import com.android.zkyc.mss.util.HomeListUtils;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.minolio.maqi.R;

import java.io.File;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private int title; //标题资源id
    private RelativeLayout changePasswordLayout; //更换密码
    private TextView saveNickButton; //保存并修改昵称
    private EditText nicknameInput; //昵称
    private CircleImageView avatarView; //头像
    private Button logoutButton; //登出
    private TextView titleView; //头部标题
    TextView cacheSizeText; // 缓存大小
    private InputMethodManager inputMethodManager;
    /**
     * Avatar used by refreshUserView. It is set by onAvatarResult, by decoding the cached file or
     * after a download, and cleared on logout. While it is non-null it wins over the cache file.
     */
    private Bitmap avatarBitmap; //头像图片
    /**
     * Built in onCreateView and passed to the avatar download, nickname and logout threads.
     */
    private BaseHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // title stays 0 when the argument is missing; onCreateView puts it on titleView as a
        // string resource id.
        Bundle args = getArguments();
        if (args != null) {
            // 获取传参的数据
            title = args.getInt("title", 0);
        }
        super.onCreate(savedInstanceState);
    }

    // 由activity传递过来
    public void onAvatarResult(Intent data) {
        Logger.log("settingfragment onActivityResult()");
        // Null data leaves the current bitmap in place. An intent without a bitmap extra sets it
        // to null, so the cache file is read on the next refresh.
        if (data != null)
            avatarBitmap = data.getParcelableExtra("bitmap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        handler = new BaseHandler(this);
        View rootView = inflater.inflate(R.layout.menu_setting_fragment, null);
        rootView.findViewById(R.id.clear_cache).setOnClickListener(this);
        rootView.findViewById(R.id.change_nickname).setOnClickListener(this);
        rootView.findViewById(R.id.change_avatar).setOnClickListener(this);
        changePasswordLayout = (RelativeLayout) rootView.findViewById(R.id.change_password);
        changePasswordLayout.setOnClickListener(this);
        rootView.findViewById(R.id.use_help).setOnClickListener(this);
        nicknameInput = (EditText) rootView.findViewById(R.id.tv_nickname);
        avatarView = (CircleImageView) rootView.findViewById(R.id.img_avatar);
        logoutButton = (Button) rootView.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        rootView.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_activity_title);
        cacheSizeText = (TextView) rootView.findViewById(R.id.tv_cachesize);
        saveNickButton = (TextView) rootView.findViewById(R.id.save_nick_name);
        saveNickButton.setOnClickListener(this);
        titleView.setText(title);

        // Below, the change-password row is shown only to logged-in users whose LoginWay is not
        // qq, weixin or weibo. A null LoginWay counts as a password login, because equals is
        // called on the literals.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //如果不是微信或微博或QQ登录
        if (LoginState.isLogin && !"qq".equals(LoginState.LoginWay)
                && !"weixin".equals(LoginState.LoginWay)
                && !"weibo".equals(LoginState.LoginWay))
            //设置更改密码
            changePasswordLayout.setVisibility(View.VISIBLE);
        else
            changePasswordLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("settingfragment onstart()");
        // Both refreshes run on every start, so returning from login, avatar editing or cache
        // clearing shows current data.
        refreshUserView();
        refreshCacheSize();
    }

    /**
     * Sums the three folder sizes. For example, 2,000,000 + 50,000 + 0 bytes gives 2,050,000,
     * which formatSize turns into display text.
     */
    private void refreshCacheSize() {
        File cacheFolder = new File(FileManager.getCacheDir());
        File logFolder = new File(FileManager.logDir);
        File coverFolder = new File(FileManager.rootDir, "Cover");
        long cacheSize = 0;
        cacheSize += FileManager.getDirSize(cacheFolder);
        cacheSize += FileManager.getDirSize(logFolder);
        cacheSize += FileManager.getDirSize(coverFolder);
        cacheSizeText.setText(FileManager.formatSize(cacheSize));
    }

    /**
     * 刷新用户界面
     */
    private void refreshUserView() {
        // Logged in: show the nickname from LoginState.userData and the avatar. Logged out: show
        // the placeholder avatar and nickname, and hide change-password and logout.
        if (LoginState.isLogin) { // 已登录
            //如果不是微信或微博或QQ登录
            if (!"qq".equals(LoginState.LoginWay)
                    && !"weixin".equals(LoginState.LoginWay)
                    && !"weibo".equals(LoginState.LoginWay))
                //设置更改密码
                changePasswordLayout.setVisibility(View.VISIBLE);
            else
                changePasswordLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);//显示登出
            nicknameInput.setText(LoginState.userData.nickname);//昵称
            // With no avatar URL the method returns here, which also skips the setResult(999) call
            // at its end.
            if (LoginState.userData.head == null)
                return;
            //有头像
            if (avatarBitmap != null) {// 只在刚完成修改头像之后更新头像
                avatarView.setImageBitmap(avatarBitmap);
            } else { // 读缓存文件（如果存在）
                // The cache name is the encoded head URL plus .png inside userIconDir;
                // handleMessage rebuilds the same name after a download.
                String fileName = FileNameEncoder
                        .encode(LoginState.userData.head);
                fileName += ".png";
                //设置界面头像
                avatarBitmap = BitmapFactory.decodeFile(FileManager.userIconDir
                        + fileName);
                if (avatarBitmap != null) {// 找到缓存文件，更新数据
                    avatarView.setImageBitmap(avatarBitmap);
                } else {// 找不到对应的缓存文件则清空缓存文件，然后下载保存
                    // userIconDir is deleted before the current avatar is downloaded into it under
                    // fileName.
                    FileManager.deleteByPath(FileManager.userIconDir); // 删除文件

                    // 下载头像到本地
                    AvatarDownloader downloadThread = new AvatarDownloader(
                            LoginState.userData.head, FileManager.userIconDir,
                            fileName, handler);
                    downloadThread.start();
                }
            }
        } else { // 未登录
            changePasswordLayout.setVisibility(View.GONE);//隐藏更改密码
            logoutButton.setVisibility(View.GONE); //隐藏登出
            avatarView.setImageResource(R.drawable.ic_logout_avatar);
            nicknameInput.setText("昵称");
        }
        ((MenuItemDetailActivity) getActivity()).setResult(999);
    }

    @Override
    public void onClick(View v) {
        // Every navigation cast below assumes the host is MenuItemDetailActivity.
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish: //完成
                ((MenuItemDetailActivity) getActivity()).finish();
                break;
            case R.id.change_avatar://更改头像
                if (!LoginState.isLogin) {//未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
                            intent, 2);
                } else {//显示更换头像
                    // startActivityForResult is called on the host, so request 300's result goes
                    // to the host activity, not to this fragment.
                    Intent intent = new Intent(getActivity(), AvatarEditActivity.class);
                    ((MenuItemDetailActivity) getActivity()).startActivityForResult(
                            intent, 300);
                }
                break;
            case R.id.save_nick_name://保存或者修改昵称
                // The button label holds the edit state. 保存 means the nickname is being edited, so
                // a tap saves; any other label starts editing.
                String text = saveNickButton.getText().toString().trim();
                if ("保存".equals(text)) {
                    saveNickButton.setText("修改");
                    // 隐藏软键盘
                    inputMethodManager.hideSoftInputFromWindow(
                            nicknameInput.getWindowToken(), 0);
                    //提交
                    saveNickname();
                } else {// 显示"保存"
                    // The label switches to 保存 before the login check, so a signed-out tap also
                    // changes it while opening LoginActivity.
                    saveNickButton.setText("保存");
                    if (!LoginState.isLogin) {//未登录
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
                                intent, 2);
                    } else {
                        //显示更换昵称
                        nicknameInput.setVisibility(View.VISIBLE);
                        nicknameInput.setFocusable(true);
                        nicknameInput.setFocusableInTouchMode(true);
                        nicknameInput.requestFocus();
                        //将光标移动到编辑框末尾
                        int len = nicknameInput.getText().toString().trim().length();
                        nicknameInput.setSelection(len);
                        //设置昵称编辑背景
                        nicknameInput.setBackgroundResource(R.drawable.ic_ed_bg);
                        //显示键盘
                        inputMethodManager.showSoftInput(nicknameInput, 0);
                    }
                }
                break;
            case R.id.change_password://更改密码
                if (!LoginState.isLogin) {//未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
                            intent, 2);
                } else {
                    // Opens another MenuItemDetailActivity with the change_password title and type
                    // 14.
                    Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
                    intent.putExtra("title", R.string.change_password);//标题
                    intent.putExtra("type", 14);
                    ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(
                            intent, 2);
                }
                break;
            case R.id.clear_cache://清理缓存
                // 创建清理缓存确认对话框
                Dialog confirmDialog = createClearCacheDialog();
                confirmDialog.show();
                break;
            case R.id.btn_logout:
                // Local state is cleared and the screen redrawn before the request starts, so the
                // UI does not wait for the server. The userid and token for the request are still
                // read from LoginState.
                LoginState.isLogin = false;
                avatarBitmap = null;		//头像置为空
                refreshUserView();			//页面回到默认状态
                LogoutRequest logoutRequest = new LogoutRequest(handler);
                logoutRequest.addParam("user_id", LoginState.userid);
                logoutRequest.addParam("token", LoginState.token);
                logoutRequest.start();
                break;
            default:

                break;
        }
    }

    /**
     * 创建清理缓存确认对话框
     */
    private Dialog createClearCacheDialog() {
        // The dialog uses DialogStyle and its own clear_cache_dialog layout. Its cancel button
        // dismisses it, and its confirm button goes to ClearCacheClickListener.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.clear_cache_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.DialogAnimStyle2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of AppInitializer.screenWidth, truncated to int; for example, 1080 gives
        // 864 px.
        lp.width = (int) (AppInitializer.screenWidth * 0.8); // 设置宽度
        dialogWindow.setAttributes(lp);

        // 取消按钮发点击事件
        contentView.findViewById(R.id.btn_cancle_clear).setOnClickListener(
                new DismissClickListener(this, dialog));
        //清理缓存
        contentView.findViewById(R.id.btn_sure_clear).setOnClickListener(
                new ClearCacheClickListener(this, dialog));
        return dialog;
    }

    /**
     * 保存昵称
     */
    public void saveNickname() {
        // A request is sent only for a non-empty name that differs from
        // LoginState.userData.nickname, so an unchanged name sends nothing. Either way the field
        // is locked again and its edit background removed.
        String nickname = nicknameInput.getText().toString().trim();
        if (nickname.length() > 0 && !nickname.equals(LoginState.userData.nickname)) {
            IntResultThread intResultThread = new IntResultThread(handler);
            intResultThread.putParam("user_id", LoginState.userid);
            intResultThread.putParam("token", LoginState.token);
            intResultThread.putParam("nickname", nickname);
            intResultThread.start();
        }
        nicknameInput.setFocusable(false);
        nicknameInput.setFocusableInTouchMode(false);
        nicknameInput.setBackgroundDrawable(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Results posted by this fragment's request threads, handled on the handler's thread.
        switch (msg.what) {
            case -505: // 出错提示
                T.showShort(getActivity(), (String) msg.obj);
                break;
            case 36: // 下载头像成功
                String fileName = FileNameEncoder.encode(LoginState.userData.head);
                fileName += ".png";
                // If decoding fails, avatarBitmap becomes null and the avatar view is cleared.
                avatarBitmap = BitmapFactory.decodeFile(FileManager.userIconDir
                        + fileName);
                avatarView.setImageBitmap(avatarBitmap);
                break;
            case 56: // 昵称修改成功
                T.showShort(getActivity(), "昵称修改成功");
                // After a successful nickname change, startSync is called with the host activity.
                HomeListUtils.startSync(getActivity());	//调用同步
                break;
        }
    }
}
