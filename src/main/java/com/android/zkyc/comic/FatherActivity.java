/*
 * Base activity that ties each screen into App's activity list and applies the app's transition
 * animations. onCreate registers the activity and onDestroy unregisters it before the platform
 * teardown, which keeps App.finishAllActivities working on live screens. Subclasses receive
 * handler messages through handleMessage, which does nothing here.
 */
package com.android.zkyc.comic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.maqi.lib.loader3.Logger;
import com.evbetia.base.HandlerCallback;
import com.minolio.maqi.R;

public abstract class FatherActivity extends FragmentActivity implements
		HandlerCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerActivity(this);
	}
	/**
	 * anim 1 gives a fade, anim 2 slides in from the right; any other value keeps the system
	 * default transition.
	 */
	public void startActivityWithAnim(Intent intent, int anim) {
		super.startActivity(intent);
		if (anim == 1) {
			overridePendingTransition(R.anim.activity_open_fade_in,
					R.anim.activity_open_fade_out);
		}else if(anim == 2){
			overridePendingTransition(R.anim.activity_open_right_in,
					R.anim.activity_open_bottom);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Every activity started for a result gets the slide-in transition, unlike
		// startActivityWithAnim which lets the caller choose.
		overridePendingTransition(R.anim.activity_open_right_in,
				R.anim.activity_open_bottom);
	}
	
	public static void registerActivity(Activity activity){
		App data = (App)activity.getApplication();
		// The cast on the line above already requires an App, so this check only guards against a
		// null application.
		if(data instanceof App){
			((App) data).addActivity(activity);
		}
	}
	
	@Override
	protected void onResume() {
		Logger.log("onResume");
		super.onResume();
	}
	@Override
	protected void onPause() {
		Logger.log("onPause");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Logger.log("onDestroy");
		unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition has to follow finish() to replace the closing animation.
		overridePendingTransition(R.anim.activity_finish_bottom, R.anim.activity_finish_right_out);
	}

	/**
	 * Same as finish but with a different exit animation for screens closed downward.
	 */
	public void finishWithAnimation() {
		super.finish();
		overridePendingTransition(R.anim.activity_finish_bottom, R.anim.activity_finish_bottom_out);
	}

	public static void unregisterActivity(Activity activity) {
		// Failures here are printed and swallowed so that onDestroy always goes on to call super.
		try {
			App data = (App) activity.getApplication();
			if (data instanceof App) {
				((App) data).removeActivity(activity);
				Logger.log("remove activity");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
