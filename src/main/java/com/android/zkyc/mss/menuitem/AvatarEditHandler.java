/*
 * Main-thread handler for the avatar upload result. On code 2000 it puts the returned head URL
 * into the shared LoginState user data and saves the whole user object to AppPreferences as Gson
 * JSON. It then has the activity rename the local avatar from its user-id name to a name built
 * from the URL. All other codes are ignored.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Handler;
import android.os.Message;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.google.gson.Gson;

/**
 * 头像上传结果处理
 */
class AvatarEditHandler extends Handler {
	final AvatarEditActivity activity;

	AvatarEditHandler(AvatarEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000: 
			Logger.log("headurl:" + (String)msg.obj);
			// For code 2000, msg.obj must be the new head URL as a String, or the cast fails.
			LoginState.userData.head = ((String)msg.obj);
			Gson gson = new Gson();
			String newdata = gson.toJson(LoginState.userData);
			Logger.log("user info data==" + newdata);
			AppPreferences.setUserInfo(activity, newdata);
			// The "<userid>.png" file that AvatarSaveThread wrote is renamed to the
			// FileNameEncoder form of the new URL plus ".png", so the local copy is keyed by that
			// URL.
			activity.renameFile(FileManager.userIconDir, LoginState.userid + ".png", FileNameEncoder.encode(LoginState.userData.head) + ".png");
			break;
		default:
			break;
		}
	}
}
