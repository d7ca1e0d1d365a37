/*
 * Restores the bottom tab bar to its unselected look when it receives message 1. All three tab
 * icons switch to their enabled drawables and all three labels to the same light text color. Other
 * messages only reach the base Handler. The fragment holds it as menuHandler and passes it to the
 * animator when the bottom menu is hidden.
 */
package com.android.zkyc.mss.play.screenshot;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.minolio.maqi.R;

class ResetColorHandler extends Handler
{
    final ScreenshotEditFragment owner;

    ResetColorHandler(ScreenshotEditFragment screenshotEditFragment)
    {
        this.owner = screenshotEditFragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                owner.dialogIcon.setImageResource(R.drawable.ic_dialog_enabled);
                owner.dialogText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                owner.elementIcon.setImageResource(R.drawable.ic_element_enabled);
                owner.elementText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                owner.layerIcon.setImageResource(R.drawable.ic_element_enabled);
                owner.layerText.setTextColor(Color.argb(0xff, 0xee, 0xed, 0xf2));
                break;
        }

        super.handleMessage(msg);
    }
}
