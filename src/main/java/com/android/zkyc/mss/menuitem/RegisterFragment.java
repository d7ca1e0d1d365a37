/*
 * Registration form that takes an 11-character mobile number, two password fields, an SMS code and
 * an agreement checkbox. Taps start background requests that are given this fragment's
 * RegisterHandler, which shows their results: RegisterRequest fetches the SMS code and
 * RegisterThread does the sign-up. Requesting a code also starts a CountdownTask that ticks once
 * per second. RegisterHandler reads and changes countdown, countdownTask, getSmsButton and mobile
 * directly to lock, relabel and reset the button, so those fields are package-private and shared
 * with it. Navigation casts the host to RegistOrChangePasswActivity.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.mss.request.RegisterRequest;
import com.android.zkyc.mss.request.RegisterThread;
import com.daltedor.androidprivate.encrypt.MD5;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private final int requestCode = 12347; // 请求码

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText password2Input;
    private EditText smsCodeInput;
    private TextView protocolText;
    private CheckBox protocolCheckBox;
    Button getSmsButton;

    /**
     * Set on every SMS request and every sign-up attempt. RegisterHandler returns it to the host
     * in the result intent after a successful sign-up.
     */
    String mobile; // 记录用户注册的手机号
    Handler handler;

    CountdownTask countdownTask;
    private ScrollView scrollView;

    public RegisterFragment() {
        // Created in the constructor, so the handler exists before any request thread starts. It
        // is bound to the looper of the thread that builds the fragment.
        handler = new RegisterHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_regist_passw, null);
        usernameInput = (EditText) rootView.findViewById(R.id.edit_reg_username);
        passwordInput = (EditText) rootView.findViewById(R.id.edit_reg_password);
        password2Input = (EditText) rootView.findViewById(R.id.edit_reg_password2);
        smsCodeInput = (EditText) rootView.findViewById(R.id.edit_reg_smsinfo);
        protocolText = (TextView) rootView.findViewById(R.id.tv_regist_protocol);//用户注册协议
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.check_protocol);
        protocolText.setOnClickListener(this);
        rootView.findViewById(R.id.btn_registinfo_comit).setOnClickListener(this);//注册
        getSmsButton = (Button) rootView.findViewById(R.id.btn_reg_get_sms);
        getSmsButton.setOnClickListener(this);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_regist);
        // Html.fromHtml colours the agreement name inside the label text.
        Spanned temp = Html.fromHtml("同意接受<font color=#009cc9>《用户注册协议》</font>");
        protocolText.setText(temp);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_get_sms: //获取短信验证码
                mobile = usernameInput.getText().toString().trim();
                // Only a trimmed input of exactly 11 characters is accepted. Anything else,
                // including an empty field, gets the error toast and starts neither a request nor
                // a countdown.
                if (!mobile.equals("") && mobile.length() == 11) {
                    RegisterRequest registerRequest = new RegisterRequest(handler);
                    registerRequest.addParam("mobile", mobile);
                    registerRequest.addParam("type", "1");
                    registerRequest.start();

                    //开启计时器，实现倒计时，防止频繁获取验证码
                    countdownTask = new CountdownTask();
                    // Delay 0 and period 1000 ms mean the first tick runs at once, so the button
                    // shows 59 right away. Each tap builds a new task with its own Timer.
                    countdownTask.owner.schedule(countdownTask, 0, 1000);
                } else
                    T.showShort(getActivity(), "手机号码有误或未填写！");
                break;
            case R.id.tv_regist_protocol: //用户注册协议
                // 跳转至注册协议界面
                Intent intent = new Intent(getActivity(),ProtocolActivity.class);
                ((RegistOrChangePasswActivity) getActivity()).startActivityWithAnim(intent,
                        2);
                break;
            case R.id.btn_registinfo_comit: //注册
                // Checks run in this order: agreement, then matching non-empty passwords (compared
                // after trim), then a non-empty mobile and code. The first failure shows its toast
                // and nothing is sent.
                if (protocolCheckBox.isChecked()) {
                    mobile = usernameInput.getText().toString().trim();//手机号
                    String password1 = passwordInput.getText().toString().trim();//密码
                    String password2 = password2Input.getText().toString().trim();//重复密码
                    String verifyCode = smsCodeInput.getText().toString().trim();//验证码
                    if (password1.equals(password2) && !password1.equals("")) {
                        if (!mobile.equals("") && !verifyCode.equals("")) {
                            RegisterThread registThread = new RegisterThread(handler);
                            registThread.addParam("mobile",mobile);
                            registThread.addParam("verify_code",verifyCode);
                            // Only the result of MD5.encrypt(password1) is added to the request;
                            // the typed password itself is never added as a param.
                            registThread.addParam("password",MD5.encrypt(password1));
                            registThread.start();
                        } else
                            T.showShort(getActivity(), "信息填写不全或有误，注册失败！");
                    } else
                        T.showShort(getActivity(), "密码不一致或为空！");
                } else
                    T.showShort(getActivity(), "是否同意注册协议！");
                break;
        }
    }

    /**
     * Each task owns a fresh Timer. Overriding cancel to also cancel that Timer ends the timer
     * thread when RegisterHandler resets the button.
     */
    class CountdownTask extends TimerTask {
        private final Timer owner = new Timer();

        @Override
        public boolean cancel() {
            boolean result = super.cancel();
            owner.cancel();
            return result;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, so it only bumps the counter and posts 1001. The button
            // itself is changed by RegisterHandler on the handler's thread.
            countdown++;
            handler.obtainMessage(1001).sendToTarget();
        }
    }

    /**
     * Ticks since the current countdown began. RegisterHandler shows 60 minus this value and sets
     * it back to 0 on reset.
     */
    int countdown;

}
