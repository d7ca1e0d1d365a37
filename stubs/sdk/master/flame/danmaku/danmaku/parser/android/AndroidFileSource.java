package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.android.AndroidFileSource:
 * danmaku data read from a stream.
 */
public class AndroidFileSource implements IDataSource<InputStream> {

	private InputStream in;

	/**
	 * The library also takes a path, File or Uri.
	 */
	public AndroidFileSource(InputStream in) {
		this.in = in;
	}

	@Override
	public InputStream data() {
		return in;
	}

	@Override
	public void release() {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			in = null;
		}
	}
}
