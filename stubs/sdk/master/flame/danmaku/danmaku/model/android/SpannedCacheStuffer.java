package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer:
 * measures and draws one danmaku, line by line, inside its padding: background, then the outline
 * of each line, then its text. Subclasses restyle a part by overriding it.
 */
public class SpannedCacheStuffer {

	/**
	 * Sets paintWidth and paintHeight from the text as the paint (size already set) draws it.
	 */
	public void measure(BaseDanmaku danmaku, TextPaint paint) {
		float width = 0;
		String[] lines = linesOf(danmaku);
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		danmaku.paintWidth = width + 2 * danmaku.padding;
		danmaku.paintHeight = lines.length * (metrics.descent - metrics.ascent) + 2 * danmaku.padding;
	}

	public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
		canvas.drawText(lineText, left, top, paint);
	}

	public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint) {
		canvas.drawText(lineText, left, top, paint);
	}

	public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
	}

	/**
	 * Draws the danmaku with its top-left corner at left, top. A strokeWidth above 0 outlines each
	 * line in textShadowColor first.
	 */
	public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint,
			float strokeWidth) {
		drawBackground(danmaku, canvas, left, top);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float baseline = top + danmaku.padding - metrics.ascent;
		float x = left + danmaku.padding;
		for (String line : linesOf(danmaku)) {
			if (strokeWidth > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(danmaku.textShadowColor);
				drawStroke(danmaku, line, canvas, x, baseline, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(danmaku.textColor);
			drawText(danmaku, line, canvas, x, baseline, paint);
			baseline += metrics.descent - metrics.ascent;
		}
	}

	private static String[] linesOf(BaseDanmaku danmaku) {
		if (danmaku.lines != null) {
			return danmaku.lines;
		}
		return new String[] {danmaku.text == null ? "" : danmaku.text.toString()};
	}
}
