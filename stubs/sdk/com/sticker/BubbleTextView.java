package com.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Stand-in for the com.sticker.BubbleTextView of the screenshot editor: a speech-bubble image with
 * text written inside it, that can be selected, moved and removed (see MovableImageView). A tap on
 * the selected bubble is a click, which the editor uses to edit the text.
 */
public class BubbleTextView extends MovableImageView {

	public interface OperationListener {
		void onRemove();

		void onSelect(BubbleTextView bubbleTextView);

		void onClick(BubbleTextView bubbleTextView);
	}

	private OperationListener listener;
	private String mStr = "";
	private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

	/**
	 * textColor is the colour of the text; id tells bubbles apart for the caller.
	 */
	public BubbleTextView(Context context, int textColor, long id) {
		super(context);
		textPaint.setColor(textColor);
		textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	public String getmStr() {
		return mStr;
	}

	public void setText(String text) {
		mStr = text == null ? "" : text;
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * The text is wrapped to the middle 70% of the bubble's width and centred in it.
	 */
	@Override
	void drawContent(Canvas canvas, RectF rect) {
		if (mStr.length() == 0) {
			return;
		}
		int width = Math.max(1, (int) (rect.width() * 0.7f));
		StaticLayout layout = new StaticLayout(mStr, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f,
				false);
		canvas.save();
		canvas.translate(rect.centerX() - width / 2f, rect.centerY() - layout.getHeight() / 2f);
		layout.draw(canvas);
		canvas.restore();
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
			listener.onClick(this);
		}
	}

	@Override
	void onRemoved() {
		if (listener != null) {
			listener.onRemove();
		}
	}
}
