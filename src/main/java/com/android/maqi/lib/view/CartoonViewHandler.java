/*
 * Turns message 0x01 from the timer thread into a dispatch of the view's condition-11 events, on
 * the thread whose Looper the handler was created on. Other codes go straight to Handler's default
 * handling.
 */
package com.android.maqi.lib.view;

import android.os.Handler;
import android.os.Message;

class CartoonViewHandler extends Handler {

    final CartoonView view;

    CartoonViewHandler(CartoonView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0x01:
                view.dispatchEvents(11);
                break;
        }
        super.handleMessage(msg);
    }
}
