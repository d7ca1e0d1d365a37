/*
 * Contract for saving, listing and removing downloaded works, with removal keyed by opus id.
 */
package com.android.zkyc.mss.download;

import java.util.List;

public interface OpusRepository {
	//存储图片下载的作品信息
	void saveOpus(OpusInfo opusInfo);
	//移除图片下载的作品信息
	void removeOpus(String opusId);
	//获取图片下载的作品信息
	List<OpusInfo> getOpusList();
}
