/*
 * Plays the same role as DialogListener, but for image stickers. Removal takes the sticker off the
 * canvas; selection makes it the fragment's edited item and clears any selected bubble.
 */
package com.android.zkyc.mss.play.screenshot;

import com.sticker.StickerView;

class ElementListener
    implements StickerView.OperationListener
{

    final ScreenshotEditFragment owner;
    final StickerView addedView;

    ElementListener(ScreenshotEditFragment playFragment, StickerView addedView)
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
    public void onSelect(StickerView imageView)
    {
        if (owner.dialogView != null)
            owner.dialogView.setInEdit(false);
        owner.elementView.setInEdit(false);
        owner.elementView = imageView;
        owner.elementView.setInEdit(true);
    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onAction(StickerView bubbleView)
    {
    }
}
