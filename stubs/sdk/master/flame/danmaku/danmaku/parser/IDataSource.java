package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.IDataSource: the raw data
 * a parser reads.
 */
public interface IDataSource<T> {

	T data();

	void release();
}
