package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.loader.IllegalDataException: the
 * data given to a loader cannot be read.
 */
public class IllegalDataException extends Exception {

	public IllegalDataException(String message) {
		super(message);
	}
}
