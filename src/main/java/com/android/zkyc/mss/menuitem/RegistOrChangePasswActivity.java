/*
 * Hosts either the registration or the forgot-password fragment in frame_reg_passw, chosen by the
 * "opreatID" extra: 1 gives RegisterFragment with title "注册", 2 gives RegisterFragment2 with title
 * "忘记密码". Any other value commits an empty transaction and leaves both the frame and the title
 * unset. finishWithResult is how a fragment closes this screen and hands a result back to the
 * activity that opened it.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.minolio.maqi.R;

public class RegistOrChangePasswActivity extends FatherActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registorpassword);
        Intent intent = getIntent();
        int id = intent.getIntExtra("opreatID",0);
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (id == 1){
            RegisterFragment registFrag = new RegisterFragment();
            ft.replace(R.id.frame_reg_passw,registFrag);
            titleView.setText("注册");
        } else if (id == 2){
            RegisterFragment2 changepasswFrag = new RegisterFragment2();
            ft.replace(R.id.frame_reg_passw,changepasswFrag);
            titleView.setText("忘记密码");
        }
        ft.commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:// 取消按钮
                finish();
                break;
        }
    }

    /**
     * Finishes only when requestCode is 12347, and then uses that same number as the result code,
     * which is the value LoginActivity.onActivityResult checks before reading "mobile". Any other
     * code returns without closing the screen.
     */
    public void finishWithResult(int requestCode,Intent intent){
        if(12347 == requestCode){
            setResult(requestCode,intent);
            finish();
        }
    }
}
