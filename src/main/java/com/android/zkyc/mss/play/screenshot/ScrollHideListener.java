/*
 * Closes open bottom panels when the sticker canvas reports a touch point above them.
 */
package com.android.zkyc.mss.play.screenshot;

import android.view.View;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

class ScrollHideListener
    implements StickerLayout.PointTouchListener
{

    final ScreenshotEditFragment owner;

    ScrollHideListener(ScreenshotEditFragment screenshotEditFragment)
    {
        this.owner = screenshotEditFragment;
    }

    @Override
    public void onPointTouched(float x, float y)
    {
        if (owner.bottomMenu.getVisibility() == View.VISIBLE)
        {
            // Only a touch whose y is less than the panel's getY() closes it, so taps at or below
            // the panel's top edge leave it open. The bottom menu is hidden with menuHandler, the
            // ResetColorHandler, and the color picker with no handler.
            if (y < owner.bottomMenu.getY())
                ViewAnimator.toggleWithAnimation(owner.getActivity(), owner.menuHandler, owner.bottomMenu, R.anim.playactivity_menu_y_out2, 0);
        }
        if (owner.colorPicker.getVisibility() == View.VISIBLE)
            if (y < owner.colorPicker.getY())
                ViewAnimator.toggleWithAnimation(owner.getActivity(), null, owner.colorPicker, R.anim.playactivity_menu_y_out2, 0);
    }
}
