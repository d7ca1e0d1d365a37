package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.Danmakus: a list of
 * danmakus sorted by time; equal times keep the order they were added in.
 */
public class Danmakus implements IDanmakus {

	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	@Override
	public boolean addItem(BaseDanmaku item) {
		int i = items.size();
		while (i > 0 && items.get(i - 1).time > item.time) {
			i--;
		}
		items.add(i, item);
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public List<BaseDanmaku> getCollection() {
		return Collections.unmodifiableList(items);
	}
}
