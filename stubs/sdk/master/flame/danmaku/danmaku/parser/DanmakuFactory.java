package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.DanmakuFactory: makes a
 * blank danmaku of a type, lasting 3.8 s times the context's scroll speed factor. Only
 * BaseDanmaku.TYPE_SCROLL_RL (right to left) is made; other types give null.
 */
public class DanmakuFactory {

	public static final long REAL_DANMAKU_DURATION = 3800;

	private final DanmakuContext context;

	public DanmakuFactory(DanmakuContext context) {
		this.context = context;
	}

	public BaseDanmaku createDanmaku(int type) {
		return createDanmaku(type, context);
	}

	public BaseDanmaku createDanmaku(int type, DanmakuContext config) {
		if (type != BaseDanmaku.TYPE_SCROLL_RL) {
			return null;
		}
		BaseDanmaku danmaku = new BaseDanmaku(type);
		danmaku.duration = (long) (REAL_DANMAKU_DURATION * config.getScrollSpeedFactor());
		return danmaku;
	}
}
