package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: turns a
 * data source into danmakus for one view. The view hands it its settings, size and clock, then
 * getDanmakus parses once and frees the source.
 */
public abstract class BaseDanmakuParser {

	protected IDataSource<?> mDataSource;
	protected DanmakuTimer mTimer;
	protected DanmakuContext mContext;
	protected int mDispWidth;
	protected int mDispHeight;
	protected float mDispDensity;

	private IDisplayer mDisp;
	private IDanmakus mDanmakus;

	public BaseDanmakuParser load(IDataSource<?> source) {
		mDataSource = source;
		return this;
	}

	public BaseDanmakuParser setConfig(DanmakuContext config) {
		mContext = config;
		return this;
	}

	public BaseDanmakuParser setDisplayer(IDisplayer disp) {
		mDisp = disp;
		mDispWidth = disp.getWidth();
		mDispHeight = disp.getHeight();
		mDispDensity = disp.getDensity();
		return this;
	}

	public IDisplayer getDisplayer() {
		return mDisp;
	}

	public BaseDanmakuParser setTimer(DanmakuTimer timer) {
		mTimer = timer;
		return this;
	}

	public IDanmakus getDanmakus() {
		if (mDanmakus == null) {
			mDanmakus = parse();
			release();
		}
		return mDanmakus;
	}

	protected abstract IDanmakus parse();

	public void release() {
		if (mDataSource != null) {
			mDataSource.release();
			mDataSource = null;
		}
	}
}
