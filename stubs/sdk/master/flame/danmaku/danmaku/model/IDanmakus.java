package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDanmakus: a set of
 * danmakus kept in order of appearance.
 */
public interface IDanmakus {

	boolean addItem(BaseDanmaku item);

	int size();

	/** The danmakus in order of time. */
	List<BaseDanmaku> getCollection();
}
