package com.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.InputStream;

/**
 * Part of the stand-ins for the com.sticker views (StickerView, BubbleTextView): an image placed in
 * the middle of the view that can be selected, moved by dragging and removed. While in edit mode it
 * has a border and a remove mark at its top-right corner. Touches outside the image pass on to the
 * views below.
 */
abstract class MovableImageView extends View {

	private Bitmap bitmap;
	private boolean inEdit;
	private float x = Float.NaN;
	private float y;
	private float lastX;
	private float lastY;
	private boolean dragging;
	private boolean moved;
	private boolean wasInEdit;
	private boolean removing;
	private final float markRadius;
	private final float defaultWidth;
	private final float defaultHeight;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	MovableImageView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		markRadius = 12 * density;
		defaultWidth = 150 * density;
		defaultHeight = 100 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setImageDecode(InputStream is) {
		bitmap = BitmapFactory.decodeStream(is);
		x = Float.NaN;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public boolean getInEdit() {
		return inEdit;
	}

	/** The image's bounds in this view. */
	RectF bounds() {
		float w = bitmap != null ? bitmap.getWidth() : defaultWidth;
		float h = bitmap != null ? bitmap.getHeight() : defaultHeight;
		if (Float.isNaN(x)) {
			if (getWidth() == 0) {
				return new RectF(0, 0, w, h);
			}
			x = (getWidth() - w) / 2;
			y = (getHeight() - h) / 2;
		}
		return new RectF(x, y, x + w, y + h);
	}

	abstract void onSelected();

	abstract void onTapped();

	abstract void onRemoved();

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = bounds();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, rect.left, rect.top, null);
		}
		drawContent(canvas, rect);
		if (inEdit) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(Color.WHITE);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0xe9, 0x6d, 0x5b));
			canvas.drawCircle(rect.right, rect.top, markRadius, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			float d = markRadius / 2;
			canvas.drawLine(rect.right - d, rect.top - d, rect.right + d, rect.top + d, paint);
			canvas.drawLine(rect.right - d, rect.top + d, rect.right + d, rect.top - d, paint);
		}
	}

	/** Draws what lies on the image (the bubble text). */
	void drawContent(Canvas canvas, RectF rect) {
	}

	private boolean onRemoveMark(RectF rect, float px, float py) {
		float dx = px - rect.right;
		float dy = py - rect.top;
		return dx * dx + dy * dy <= markRadius * markRadius * 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		RectF rect = bounds();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (inEdit && onRemoveMark(rect, event.getX(), event.getY())) {
					removing = true;
					return true;
				}
				if (!rect.contains(event.getX(), event.getY())) {
					return false;
				}
				wasInEdit = inEdit;
				dragging = true;
				moved = false;
				lastX = event.getX();
				lastY = event.getY();
				onSelected();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					float dx = event.getX() - lastX;
					float dy = event.getY() - lastY;
					if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
						moved = true;
						x += dx;
						y += dy;
						lastX = event.getX();
						lastY = event.getY();
						invalidate();
					}
				}
				return dragging || removing;
			case MotionEvent.ACTION_UP:
				if (removing) {
					removing = false;
					if (onRemoveMark(rect, event.getX(), event.getY())) {
						onRemoved();
					}
					return true;
				}
				if (dragging) {
					dragging = false;
					if (!moved && wasInEdit) {
						onTapped();
					}
					return true;
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
				removing = false;
				dragging = false;
				return true;
			default:
				return dragging || removing;
		}
	}
}
