/*
 * Posts the collected parameters to the AliPay URL and reports back through the caller's Handler.
 * Call setID for each parameter before run; callBack parses a 200 reply into AliPayInfoBean and
 * sends it as message OK, and any other reply sends FILED with no object.
 */
package com.minolio.mss.thread;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.minolio.mss.http.HttpUnit;
import com.minolio.mss.http.ThreadHttp;
import com.minolio.mss.http.UrlManager;

/**
 * <p>
 * 类描述：阿里支付线程
 */
public class AliPayRechargeThread extends ThreadHttp {

    public static final int   OK    = 1017;
    public static final int   FILED = 1018;
    private String            url;
    private Handler           handle;
    private HttpUnit          mUnit;

    public AliPayRechargeThread(Handler handle) {
        super();
        this.handle = handle;
        this.url = UrlManager.getAliPayUrl();
        mUnit = new HttpUnit();
    }

    public void setID(String str_id, String value_id) {
        mUnit.put(str_id, value_id);
    }

    @Override
    protected void callBack(String json, int errcode, String msge) {
        Log.i("", "alipay back = " + json);
        // The length test turns short 200 bodies into FILED; for example "{}" is 2 characters and
        // fails it.
        if (errcode == 200 && json.length() > 10) {// 成功
            AliPayInfoBean data = new Gson().fromJson(json, AliPayInfoBean.class);
            handle.obtainMessage(OK, data).sendToTarget();
        } else {// 失败
            handle.obtainMessage(FILED).sendToTarget();
        }

    }

    @Override
    public void run() {
        super.postDate(url, mUnit);
    }

}
