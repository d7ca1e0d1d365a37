/*
 * Relays one speech bubble's callbacks into the shared fields of ScreenshotEditFragment. Removal
 * drops the bubble from the sticker canvas. Selection moves the edit highlight to it. A click
 * opens the keyboard and copies the bubble's text into the shared edit box.
 */
package com.android.zkyc.mss.play.screenshot;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sticker.BubbleTextView;

class DialogListener
    implements BubbleTextView.OperationListener
{

    final ScreenshotEditFragment owner;
    final BubbleTextView addedView;

    DialogListener(ScreenshotEditFragment playFragment, BubbleTextView addedView)
    {
        this.owner = playFragment;
        this.addedView = addedView;
    }

    @Override
    public void onRemove()
    {

        owner.canvas.removeView(addedView);
    }

    @Override
    public void onSelect(BubbleTextView dialog)
    {
        // Selecting a bubble first clears edit mode on the current sticker and the current bubble,
        // so only this bubble is left being edited.
        if (owner.elementView != null)
            owner.elementView.setInEdit(false);
        owner.dialogView.setInEdit(false);
        owner.dialogView = dialog;
        owner.dialogView.setInEdit(true);
    }

    @Override
    public void onClick(BubbleTextView dialog)
    {
        // The keyboard is forced open only while the input bar is hidden; KeyboardAdjuster shows
        // the bar once the keyboard appears.
        if (owner.inputLayout.getVisibility() == View.GONE)
        {
            dialog.setFocusable(true);
            dialog.setFocusableInTouchMode(true);
            dialog.requestFocus();
            dialog.findFocus();
            owner.inputManager.showSoftInput(dialog, InputMethodManager.SHOW_FORCED);
        }
        // The edit box is loaded with the bubble's text and the cursor placed after the last
        // character, e.g. text "hi" gives selection 2.
        String currentText = dialog.getmStr();
        owner.editText.setText(currentText);
        owner.editText.setSelection(currentText.length());
    }
}
