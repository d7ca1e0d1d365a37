/*
 * Worker thread that sleeps 3000 ms and then sends empty message 0 to the guide activity's
 * handler; an interrupt skips the message.
 */
package com.android.zkyc.comic;

/**
 * 延时3秒后通知引导页
 */
class SplashThread extends Thread {

	final GuideActivity activity;

	SplashThread(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(3000);
			activity.handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.run();
	}

}
