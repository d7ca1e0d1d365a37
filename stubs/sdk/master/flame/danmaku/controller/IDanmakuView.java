package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView: a view that shows
 * danmakus (scrolling comments). The layouts use master.flame.danmaku.ui.widget.DanmakuView.
 */
public interface IDanmakuView {

	/**
	 * Parses the parser's danmakus for this view and reports prepared() to the callback.
	 */
	void prepare(BaseDanmakuParser parser, DanmakuContext config);

	void showFPS(boolean show);

	void start();

	void release();

	void show();

	void hide();

	void addDanmaku(BaseDanmaku item);

	/** Milliseconds since start(). */
	long getCurrentTime();

	void setCallback(DrawHandler.Callback callback);

	boolean isShown();

	void setVisibility(int visibility);
}
