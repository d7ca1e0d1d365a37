package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler; only its Callback
 * is used: what a danmaku view reports while it runs.
 */
public final class DrawHandler {

	private DrawHandler() {
	}

	public interface Callback {
		/** The danmakus are parsed and the view can start. */
		void prepared();

		/** Called on every frame with the view's clock. */
		void updateTimer(DanmakuTimer timer);

		/** Every danmaku has been shown. */
		void drawingFinished();
	}
}
