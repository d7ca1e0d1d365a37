/*
 * Each call here makes a new loader and the acfun tag gives null, whereas DanmakuFlameMaster hands
 * out one shared loader per tag and accepts acfun.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.
 * TAG_BILI gives a loader that hands the stream on as an AndroidFileSource; other tags give null.
 */
public class DanmakuLoaderFactory {

	public static final String TAG_BILI = "bili";

	private DanmakuLoaderFactory() {
	}

	public static ILoader create(String tag) {
		if (!TAG_BILI.equalsIgnoreCase(tag)) {
			return null;
		}
		return new ILoader() {
			private AndroidFileSource source;

			@Override
			public void load(InputStream in) throws IllegalDataException {
				if (in == null) {
					throw new IllegalDataException("no danmaku data");
				}
				source = new AndroidFileSource(in);
			}

			@Override
			public IDataSource<?> getDataSource() {
				return source;
			}
		};
	}
}
