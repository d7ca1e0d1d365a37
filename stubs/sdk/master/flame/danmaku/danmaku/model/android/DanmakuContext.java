package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the
 * settings a danmaku view draws with, and the factory that makes danmakus for them. The setters
 * return the context so they chain.
 */
public class DanmakuContext {

	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

	private int danmakuStyle = -1;
	private float[] styleValues = new float[0];
	private boolean duplicateMergingEnabled;
	private float scrollSpeedFactor = 1f;
	private float scaleTextSize = 1f;
	private SpannedCacheStuffer cacheStuffer = new SpannedCacheStuffer();
	private final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
	private final Map<Integer, Boolean> overlappingPrevented = new HashMap<Integer, Boolean>();

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	/**
	 * With IDisplayer.DANMAKU_STYLE_STROKEN, values[0] is the outline width.
	 */
	public DanmakuContext setDanmakuStyle(int style, float... values) {
		danmakuStyle = style;
		styleValues = values;
		return this;
	}

	/** When enabled, a danmaku is not shown while another with the same text is on screen. */
	public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
		duplicateMergingEnabled = enabled;
		return this;
	}

	/** Scales the time a danmaku takes to cross the view: above 1 is slower. */
	public DanmakuContext setScrollSpeedFactor(float factor) {
		scrollSpeedFactor = factor;
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		scaleTextSize = scale;
		return this;
	}

	public DanmakuContext setCacheStuffer(SpannedCacheStuffer stuffer) {
		cacheStuffer = stuffer;
		return this;
	}

	/** Per danmaku type, the most rows shown at once. */
	public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
		maximumLines.clear();
		if (lines != null) {
			maximumLines.putAll(lines);
		}
		return this;
	}

	/** Per danmaku type, whether a danmaku with no free row is dropped rather than drawn over another. */
	public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevented) {
		overlappingPrevented.clear();
		if (prevented != null) {
			overlappingPrevented.putAll(prevented);
		}
		return this;
	}

	public float getStrokeWidth() {
		return danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN && styleValues.length > 0 ? styleValues[0] : 0f;
	}

	public boolean isDuplicateMergingEnabled() {
		return duplicateMergingEnabled;
	}

	public float getScrollSpeedFactor() {
		return scrollSpeedFactor;
	}

	public float getScaleTextSize() {
		return scaleTextSize;
	}

	public SpannedCacheStuffer getCacheStuffer() {
		return cacheStuffer;
	}

	/** 0 means no limit. */
	public int getMaximumLines(int type) {
		Integer lines = maximumLines.get(type);
		return lines == null ? 0 : lines;
	}

	public boolean isOverlappingPrevented(int type) {
		return Boolean.TRUE.equals(overlappingPrevented.get(type));
	}
}
