package com.android.zkyc.mss.util;

import android.content.Context;

import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class HomeListUtils {

	/**
	 * Splits the home list into one list per type ("1" recommended, "2", "3", "4", "6"...), each in
	 * the order received.
	 */
	public static Hashtable<String, ArrayList<HomeListInfo>> groupByType(ArrayList<HomeListInfo> list) {
		Hashtable<String, ArrayList<HomeListInfo>> groups = new Hashtable<String, ArrayList<HomeListInfo>>();
		for (HomeListInfo info : list) {
			if (info.type == null) {
				continue;
			}
			ArrayList<HomeListInfo> group = groups.get(info.type);
			if (group == null) {
				group = new ArrayList<HomeListInfo>();
				groups.put(info.type, group);
			}
			group.add(info);
		}
		return groups;
	}

	/**
	 * The label of a work's progress: "1" is completed, anything else ongoing.
	 */
	public static int getStatusText(String progress) {
		return "1".equals(progress) ? R.string.opus_state_finished : R.string.opus_state_ongoing;
	}

	/**
	 * Fetches the signed-in user's data again, so a changed profile reaches LoginState and the saved
	 * preferences.
	 */
	public static void startSync(Context context) {
		if (!LoginState.isLogin) {
			return;
		}
		UserInfoRequest request = new UserInfoRequest(context);
		request.addParam("user_id", LoginState.userid);
		request.addParam("token", LoginState.token);
		request.start();
	}
}
