package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.DanmakuTimer: the clock of a
 * danmaku view, in milliseconds since it started.
 */
public class DanmakuTimer {

	public long currMillisecond;

	/** Sets the clock and returns how far it moved. */
	public long update(long curr) {
		long delta = curr - currMillisecond;
		currMillisecond = curr;
		return delta;
	}
}
