/*
 * Turns message 0x01 from a PageView's timer thread into a dispatch of its condition-11 events.
 * Other codes fall through to Handler's default handling.
 */
package com.android.maqi.lib.view;

import android.os.Handler;
import android.os.Message;

class PageViewHandler extends Handler {
 final PageView view;
        PageViewHandler(PageView pageView) {
        this.view = pageView;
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
