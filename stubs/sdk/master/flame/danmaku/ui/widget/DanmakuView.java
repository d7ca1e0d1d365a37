package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: keeps the danmakus
 * its parser gives and those added later, and once started draws each one plainly as text moving
 * from the right edge to the left over its duration. A danmaku takes the lowest free row when it
 * appears and keeps it; the context's maximum lines and overlap settings limit the rows.
 */
public class DanmakuView extends View implements IDanmakuView {

	private DrawHandler.Callback callback;
	private DanmakuContext config = DanmakuContext.create();
	private BaseDanmakuParser parser;
	private IDanmakus danmakus = new Danmakus();
	private final DanmakuTimer timer = new DanmakuTimer();
	private final Map<BaseDanmaku, Integer> rows = new IdentityHashMap<BaseDanmaku, Integer>();
	private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private boolean started;
	private boolean danmakuVisible = true;
	private boolean showFps;
	private boolean finishReported;
	private long startUptime;
	private long lastFrameUptime;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
		release();
		this.parser = parser;
		this.config = config;
		parser.setConfig(config).setDisplayer(new ViewDisplayer()).setTimer(timer);
		IDanmakus parsed = parser.getDanmakus();
		danmakus = new Danmakus();
		if (parsed != null) {
			for (BaseDanmaku item : parsed.getCollection()) {
				danmakus.addItem(item);
			}
		}
		// Here prepared fires on the calling thread before prepare returns, while the library
		// prepares on its handler thread and reports later.
		if (callback != null) {
			callback.prepared();
		}
	}

	@Override
	public void showFPS(boolean show) {
		showFps = show;
		invalidate();
	}

	@Override
	public void start() {
		started = true;
		finishReported = false;
		startUptime = SystemClock.uptimeMillis();
		timer.update(0);
		invalidate();
	}

	@Override
	public void release() {
		started = false;
		if (parser != null) {
			parser.release();
			parser = null;
		}
		danmakus = new Danmakus();
		rows.clear();
		timer.update(0);
		invalidate();
	}

	@Override
	public void show() {
		danmakuVisible = true;
		invalidate();
	}

	@Override
	public void hide() {
		danmakuVisible = false;
		invalidate();
	}

	@Override
	public boolean isShown() {
		return danmakuVisible && super.isShown();
	}

	@Override
	public void addDanmaku(BaseDanmaku item) {
		item.setTimer(timer);
		danmakus.addItem(item);
		finishReported = false;
		invalidate();
	}

	@Override
	public long getCurrentTime() {
		if (started) {
			timer.update(SystemClock.uptimeMillis() - startUptime);
		}
		return timer.currMillisecond;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!started || !danmakuVisible) {
			return;
		}
		long now = getCurrentTime();
		if (callback != null) {
			callback.updateTimer(timer);
		}
		SpannedCacheStuffer stuffer = config.getCacheStuffer();
		float strokeWidth = config.getStrokeWidth();
		boolean pending = false;
		Set<String> texts = new HashSet<String>();
		for (BaseDanmaku item : danmakus.getCollection()) {
			if (item.time > now) {
				pending = true;
				break;
			}
			long elapsed = now - item.time;
			if (elapsed > item.duration) {
				rows.remove(item);
				continue;
			}
			pending = true;
			String text = String.valueOf(item.text);
			if (config.isDuplicateMergingEnabled() && texts.contains(text)) {
				continue;
			}
			Integer row = rows.get(item);
			if (row == null) {
				row = freeRow(item.getType());
				rows.put(item, row);
			}
			if (row < 0) {
				continue;
			}
			texts.add(text);
			paint.setTextSize(item.textSize * config.getScaleTextSize());
			paint.setColor(item.textColor);
			stuffer.measure(item, paint);
			// Every danmaku scrolls right to left here, whatever its type, while the library keeps
			// top and bottom danmakus fixed and centred.
			float left = getWidth() - (getWidth() + item.paintWidth) * elapsed / item.duration;
			stuffer.drawDanmaku(item, canvas, left, row * item.paintHeight, paint, strokeWidth);
		}
		if (showFps) {
			long frameUptime = SystemClock.uptimeMillis();
			long interval = Math.max(1, frameUptime - lastFrameUptime);
			lastFrameUptime = frameUptime;
			paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
			paint.setColor(Color.RED);
			canvas.drawText("fps " + (1000 / interval), 0, getHeight() - paint.descent(), paint);
		}
		if (pending) {
			postInvalidateOnAnimation();
		} else if (!finishReported) {
			finishReported = true;
			if (callback != null) {
				callback.drawingFinished();
			}
		}
	}

	/**
	 * The lowest row no danmaku on screen holds. With every allowed row taken it is -1 (dropped)
	 * when overlapping is prevented, else the row holding the fewest.
	 */
	private int freeRow(int type) {
		int max = config.getMaximumLines(type);
		Map<Integer, Integer> used = new HashMap<Integer, Integer>();
		for (Integer row : rows.values()) {
			if (row >= 0) {
				Integer count = used.get(row);
				used.put(row, count == null ? 1 : count + 1);
			}
		}
		for (int row = 0; max <= 0 || row < max; row++) {
			if (!used.containsKey(row)) {
				return row;
			}
		}
		if (config.isOverlappingPrevented(type)) {
			return -1;
		}
		int best = 0;
		for (int row = 1; row < max; row++) {
			if (used.get(row) < used.get(best)) {
				best = row;
			}
		}
		return best;
	}

	private class ViewDisplayer implements IDisplayer {
		@Override
		public int getWidth() {
			return DanmakuView.this.getWidth();
		}

		@Override
		public int getHeight() {
			return DanmakuView.this.getHeight();
		}

		@Override
		public float getDensity() {
			return getResources().getDisplayMetrics().density;
		}
	}
}
