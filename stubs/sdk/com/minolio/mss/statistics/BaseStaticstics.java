package com.minolio.mss.statistics;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the BaseStatistics analytics SDK (com.minolio.mss.statistics). The reports go
 * nowhere: nothing in the app reads them back. getGUID gives one random id per process, which the
 * share links carry as their ancestor value.
 */
public class BaseStaticstics {

	private static BaseStaticstics instance;

	private String guid;

	public static synchronized BaseStaticstics getInstance() {
		if (instance == null) {
			instance = new BaseStaticstics();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public void setChannelID(String channelId) {
	}

	public synchronized String getGUID() {
		if (guid == null) {
			guid = UUID.randomUUID().toString();
		}
		return guid;
	}

	public void appOpen(String userId) {
	}

	public void location(String userId) {
	}

	public void PV(String account, String userId, String opusId) {
	}

	public void read(String userId, String opusId, String chapterId) {
	}

	public void closeRead(String opusId, String chapterId) {
	}

	public void OpusPraise(String userId, String opusId) {
	}

	public void comment(String commentId, String userId, String opusId, String replyUserId, String content) {
	}

	public void costChapter(String userId, String account, String opusId, String chapterId) {
	}

	public void favorite(String userId, String opusId, String state) {
	}

	public void recharge(String userId, String channel, String a, String b, String c, String money) {
	}

	public void signin(String userId, String type) {
	}

	public void signup(String userId, String account, String type, String a, String weiboName, String qqName,
			String wechatName, String mobile, String b, String c) {
	}
}
