/*
 * Shows the user registration agreement in a scrollable text view. loadProtocol sends a
 * UserDataThread request with name "UserRegister", and the reply goes to a ProtocolHtmlHandler
 * built on this activity.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.request.UserDataThread;
import com.minolio.maqi.R;

public class ProtocolActivity extends FatherActivity {
    TextView protocolView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        titleView.setText("协议声明");
        protocolView = (TextView) findViewById(R.id.tv_protocol_info);
        // Lets a plain TextView scroll its long text without wrapping it in a ScrollView.
        protocolView.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadProtocol();
    }

    private final int requestCode = 12347;

    private void loadProtocol(){
        // The text is loaded on a background thread, so the view stays empty until the handler
        // receives the reply.
        UserDataThread thread = new UserDataThread(handler);
        thread.addParam("name", "UserRegister");
        thread.start();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case com.minolio.mss.R.id.btn_finish:// 取消按钮
                finish();
                break;
        }
    }

    Handler handler = new ProtocolHtmlHandler(this);
}
