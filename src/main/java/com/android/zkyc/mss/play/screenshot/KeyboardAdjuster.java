/*
 * Keeps the text input bar attached to the soft keyboard. When the watcher reports the keyboard
 * shown, the edit box gets focus and the bar is shown and lifted by the reported height. When the
 * keyboard is hidden, the box loses focusability and the bar is hidden again.
 */
package com.android.zkyc.mss.play.screenshot;

import android.view.View;

import com.android.maqi.lib.loader3.Logger;

class KeyboardAdjuster
    implements com.android.zkyc.mss.play.screenshot.KeyboardVisibilityWatcher.KeyboardListener
{

    final ScreenshotEditFragment owner;

    KeyboardAdjuster(ScreenshotEditFragment playFragment)
    {
        this.owner = playFragment;
    }

    @Override
    public void onKeyboardShown(int height)
    {
        owner.editText.setFocusable(true);
        owner.editText.setFocusableInTouchMode(true);
        owner.editText.requestFocus();
        owner.editText.findFocus();
        owner.inputLayout.setVisibility(View.VISIBLE);
        Logger.log((new StringBuilder()).append("layout1 x:").append(owner.inputLayout.getX()).append("   layout Y:").append(owner.inputLayout.getY()).append("  height:").append(height).toString());
        // A negative translation moves the bar up: with a 600 px keyboard the bar sits 600 px
        // above its laid-out position.
        owner.inputLayout.setTranslationY(-height);
    }

    @Override
    public void onKeyboardHidden(int height)
    {
        Logger.log((new StringBuilder()).append("layout2 x:").append(owner.inputLayout.getX()).append("   layout Y:").append(owner.inputLayout.getY()).append("  height:").append(height).toString());
        // Making the box unfocusable keeps it from taking focus while its bar is hidden.
        owner.editText.setFocusable(false);
        owner.editText.setFocusableInTouchMode(false);
        owner.inputLayout.setTranslationY(10F);
        owner.inputLayout.setVisibility(View.GONE);
    }
}
