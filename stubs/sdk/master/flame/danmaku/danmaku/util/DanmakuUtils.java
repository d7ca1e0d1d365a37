package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.util.DanmakuUtils: sets a
 * danmaku's text, split into lines at line breaks.
 */
public class DanmakuUtils {

	public static void fillText(BaseDanmaku danmaku, CharSequence text) {
		danmaku.text = text;
		danmaku.lines = text == null ? null : text.toString().split("\n", -1);
	}
}
