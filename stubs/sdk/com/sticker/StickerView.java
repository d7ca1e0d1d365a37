package com.sticker;

import android.content.Context;

/**
 * Stand-in for the com.sticker.StickerView of the screenshot editor: a sticker image that can be
 * selected, moved and removed (see MovableImageView). A tap on the selected sticker is its action.
 */
public class StickerView extends MovableImageView {

	public interface OperationListener {
		void onRemove();

		void onSelect(StickerView stickerView);

		void onAction(StickerView stickerView);
	}

	private OperationListener listener;

	public StickerView(Context context) {
		super(context);
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	@Override
	void onSelected() {
		if (listener != null) {
			listener.onSelect(this);
		}
	}

	@Override
	void onTapped() {
		if (listener != null) {
			listener.onAction(this);
		}
	}

	@Override
	void onRemoved() {
		if (listener != null) {
			listener.onRemove();
		}
	}
}
