package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDisplayer: the size and
 * screen density of the view that shows the danmakus.
 */
public interface IDisplayer {

	/** setDanmakuStyle value for text drawn with an outline. */
	int DANMAKU_STYLE_STROKEN = 2;

	int getWidth();

	int getHeight();

	float getDensity();
}
