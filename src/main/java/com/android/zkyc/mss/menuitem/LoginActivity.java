/*
 * Signs a user in either with a typed username and password or through one of three third-party
 * authorizations, and hands every server reply to a shared LoginResultHandler. Password login
 * sends the trimmed username, an MD5 hash of the password, App.channel and plat "1" through a
 * LoginRequest. The qq, weixin and weibo buttons record the chosen way in the static
 * LoginState.LoginWay, and their outcomes all meet in onLoginResult, whose numeric codes decide
 * whether requestThirdLogin posts the identity to the server. Weixin results come back through the
 * static WeiXinLogin.WXinCode, which onStart reads and then clears; weibo results come back
 * through the static ssoHandler, which onActivityResult must forward to.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.App;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.request.LoginRequest;
import com.android.zkyc.mss.request.ThirdLoginThread;
import com.loopj.android.http.AsyncHttpClient;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.daltedor.androidprivate.encrypt.MD5;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.minolio.maqi.R;
import com.minolio.mss.third.AccessTokenKeeper;
import com.minolio.mss.third.ErdoThreeLogin;
import com.minolio.mss.third.WeiXinLogin;

public class LoginActivity extends FatherActivity implements WeiboAuthListener, ErdoThreeLogin.IErdoLoginCallback {
    /**
     * Request code for the registration screen; its results come back to onActivityResult, which
     * looks for the result code 12347 rather than this value.
     */
    private final int authRequestCode = 11111;
    private EditText passwordInput;
    EditText usernameInput;
    CustomProgressDialog progressDialog;
    int isReg;
    private ErdoThreeLogin erdoThreeLogin;
    private Oauth2AccessToken accessToken;
    private LinearLayout optionMenuLayout;
    private TextView protocolText;

    /**
     * Static so that onActivityResult can pass the authorization reply to the handler made in the
     * latest weibo click; it stays null until the first such click.
     */
    public static SsoHandler ssoHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        optionMenuLayout = (LinearLayout) findViewById(com.minolio.mss.R.id.ly_option_menu);
        protocolText = (TextView)findViewById(R.id.tv_procotol2);
        optionMenuLayout.setVisibility(View.VISIBLE);
        titleView.setText("登录");
        usernameInput = (EditText) findViewById(R.id.edit_username);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        // Prefills the last stored mobile number so a returning user only has to type the
        // password.
        usernameInput.setText(AppPreferences.getUserMobile(this));
        erdoThreeLogin = erdoThreeLogin.getInstance();
        // Registers this activity as the callback, so qq and weixin outcomes arrive in
        // onLoginResult.
        erdoThreeLogin.InitErdoThreeLogin(this,this);
        Spanned sp = Html.fromHtml("授权即接受<font color=#009cc9>《用户注册协议》</font>");
        protocolText.setText(sp);
    }

    @Override
    protected void onStart() {
        // A weixin authorization leaves its code in the static WXinCode before this activity is
        // shown again. Any non-empty value other than "cancel" or "denied" is treated as a grant
        // code and exchanged for user info, which later reaches onLoginResult with code 3.
        if (WeiXinLogin.WXinCode!=null&&!WeiXinLogin.WXinCode.equals("")&&!WeiXinLogin.WXinCode.equals("cancel")&&!WeiXinLogin.WXinCode.equals("denied")){
            Logger.log("WeiXinLogin.WXinCode:" + WeiXinLogin.WXinCode);
            erdoThreeLogin.getWeixinUserinfo(WeiXinLogin.WXinCode);
        }else if (WeiXinLogin.WXinCode!=null&&!WeiXinLogin.WXinCode.equals("cancel")){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }else if (WeiXinLogin.WXinCode!=null&&!WeiXinLogin.WXinCode.equals("denied")){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // Clearing the code makes each weixin result handled once, so a later onStart does not
        // repeat the exchange.
        WeiXinLogin.WXinCode = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onStart();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Clears any third-party way left from an earlier attempt, so the handler treats
                // this reply as a password login.
                LoginState.LoginWay = null;
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                Logger.log("用户名：" + username);
                // The fields are trimmed first, so input made only of spaces also counts as
                // missing and no request is sent.
                if (username.equals("") || password.equals("")) {
                    T.showShort(this, "填写的的登录信息不完整");
                    return;
                }
                LoginRequest loginRequest = new LoginRequest(handler);
                loginRequest.addParam("username", username);
                // Only the MD5 hash of the password is sent, never the plain text.
                loginRequest.addParam("password", MD5.encrypt(password));
                loginRequest.addParam("channel_id", App.channel);
                loginRequest.addParam("plat", "1");
                loginRequest.start();
                // The dialog appears after the request has started; onStart and the auth-failure
                // branches of onLoginResult are the places in this class that dismiss it.
                progressDialog = CustomProgressDialog.createDialog(this, "登录中...");
                progressDialog.show();
                break;
            case R.id.text_forget:
                Intent intent = new Intent(this, RegistOrChangePasswActivity.class);
                intent.putExtra("opreatID", 2);
                startActivityWithAnim(intent, 2);
                break;
            case R.id.img_qq_login:
                // Each third-party button shows the same dialog before starting its flow, so a
                // cancel or failure must end in a dismiss, as codes 2, 6 and 7 do in
                // onLoginResult.
                LoginState.LoginWay = "qq";
                progressDialog = CustomProgressDialog.createDialog(this, "登录中...");
                progressDialog.show();
                erdoThreeLogin.QQLogin();
                break;
            case R.id.img_weixin_login:
                LoginState.LoginWay = "weixin";
                progressDialog = CustomProgressDialog.createDialog(this, "登录中...");
                progressDialog.show();
                erdoThreeLogin.WeixinLogin();
                break;
            case R.id.img_sina_login:
                LoginState.LoginWay = "weibo";
                progressDialog = CustomProgressDialog.createDialog(this, "登录中...");
                progressDialog.show();
                AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                ssoHandler = new SsoHandler(this, authInfo);
                // Starts the weibo authorization with this activity as listener, so the result
                // arrives in onComplete, onCancel or onWeiboException.
                ssoHandler.authorize(this);
                // Loads the token saved by an earlier successful authorization; onComplete
                // replaces it when a new one arrives.
                accessToken = AccessTokenKeeper.readAccessToken(this);
                break;
            case R.id.tv_procotol2:
                Intent intent3 = new Intent(this, ProtocolActivity.class);
                startActivityWithAnim(intent3, 2);
                break;
            case com.minolio.mss.R.id.btn_finish:// 取消按钮
                finish();
                break;
            case com.minolio.mss.R.id.btn_option_menu:
                Intent intent1 = new Intent(this,RegistOrChangePasswActivity.class);
                intent1.putExtra("opreatID",1);
                // Opens registration for a result, which onActivityResult uses to fill in the new
                // mobile number.
                startActivityForResult(intent1,authRequestCode);
        }
    }

    @Override
    public void onLoginResult(int code, String openid, String accesstoken, String nickname, String imgurl) {
        Logger.log("CODE=" + code + " openid=" + openid + "  nickname=" + nickname + "  imgurl=" + imgurl);
        switch (code) {
            case 1:
                T.showShort(this, R.string.auth_success);
                requestThirdLogin(openid, nickname, imgurl, handler, "qq");
                break;
            case 2:
            case 6:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                requestThirdLogin(openid, nickname, imgurl, handler, "weixin");
                break;
            case 5:
                T.showShort(this, R.string.auth_success);
                requestThirdLogin(openid, nickname, imgurl, handler, "weibo");
                break;
            case 7:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, R.string.auth_failure, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the third-party identity to the server on a background ThirdLoginThread. The channel
     * argument is sent as "type", while "channel_id" carries App.channel and "plat" is always "1".
     * The reply goes to the given handler, which here is always the same LoginResultHandler used
     * for password login.
     */
    private void requestThirdLogin(String uuid, String nickname, String userURL, Handler mHandler, String channel) {
        ThirdLoginThread loginThread = new ThirdLoginThread(mHandler);
        loginThread.putParam("open_id", uuid);
        loginThread.putParam("type", channel);
        loginThread.putParam("nickname", nickname);
        loginThread.putParam("head", userURL);
        loginThread.putParam("channel_id", App.channel);
        loginThread.putParam("plat", "1");
        loginThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("requestCode=" + requestCode + "  resultCode=" + resultCode + "  data=" + data);
        // The weibo authorization result comes back through this activity's results and must be
        // forwarded, or none of the WeiboAuthListener callbacks fire.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 注册界面返回登录的处理
        if(data!=null && resultCode == 12347){
            String mobile = data.getStringExtra("mobile");
            usernameInput.setText(mobile);
        }
    }

    @Override
    public void onComplete(Bundle values) {
        // A valid session is stored and used to fetch the weibo profile; an invalid one is
        // reported as code 7, the same as an exception.
        accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(LoginActivity.this, accessToken);
            getWeiboUserInfo(accessToken.getUid(), accessToken.getToken());
        } else {
            String code = values.getString("code");
            String message = getString(R.string.auth_failure);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\ncode: " + code;
            }
            onLoginResult(7, null, null, null, null);
        }
    }

    private void getWeiboUserInfo(String uid, String token) {
        // The base URL ends with "?", so the query is appended directly: token "abc" and uid "42"
        // give ".../2/users/show.json?access_token=abc&uid=42".
        String url = weiboUserInfoUrl + "access_token=" + token + "&uid=" + uid;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The profile request is asynchronous; UserInfoResponseHandler receives the uid and token
        // along with this activity.
        httpClient.get(url, new UserInfoResponseHandler(this, uid, token));
    }

    /**
     * Initialized when the instance is built, so it is ready before any weibo callback can run.
     */
    private String weiboUserInfoUrl = com.android.zkyc.mss.config.UrlConfig.address("https://api.weibo.com") + "/2/users/show.json?";

    @Override
    public void onCancel() {
        onLoginResult(6, null, null, null, null);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        onLoginResult(7, null, null, null, null);
    }

    /**
     * One handler receives the replies to both password and third-party login requests.
     */
    Handler handler = new LoginResultHandler(this);
}
