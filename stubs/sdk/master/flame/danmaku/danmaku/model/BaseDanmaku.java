package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku: one danmaku, its
 * text and look, when it appears (time, ms on the view's clock) and for how long (duration, ms).
 * paintWidth and paintHeight are its measured size, padding included.
 */
public class BaseDanmaku {

	public static final int TYPE_SCROLL_RL = 1;

	public long time;
	public long duration;
	public CharSequence text;
	public String[] lines;
	public int textColor;
	public int textShadowColor;
	public float textSize = -1;
	public int padding;
	public byte priority;
	public float paintWidth = -1;
	public float paintHeight = -1;
	public boolean isLive;
	public int index;

	private final int type;
	private DanmakuTimer timer;

	public BaseDanmaku(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setTimer(DanmakuTimer timer) {
		this.timer = timer;
	}
}
