package com.android.zkyc.mss.play.screenshot;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the text of the input bar into the bubble selected last, so the bubble shows what is typed.
 */
class BubbleTextWatcher implements TextWatcher {
    final ScreenshotEditFragment owner;

    BubbleTextWatcher(ScreenshotEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.dialogView != null) {
            owner.dialogView.setText(s.toString());
        }
    }
}
