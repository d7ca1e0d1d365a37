/*
 * Turns numbered messages from loaders, network requests, the reader engine and timers into
 * changes to ComicPlayActivity's fields and views. All cases read or write shared activity state
 * such as startPage, chapterNumber, chapterList and loadingDialog, so order matters: for example,
 * 200 sets pageCount, which 222 later reads. Once the activity is destroyed, every message is
 * ignored. Otherwise, every message except the two early returns (5 with no detail, 505 with no
 * chapter list) ends by rewriting the activity result with code 901.
 */
package com.android.zkyc.mss.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.comicdetail.OrderDialog;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.ComicDetailInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.android.zkyc.mss.util.ApnManager;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放页面的handler.
 */
class PlayActivityHandler extends Handler {
	final ComicPlayActivity activity;

	PlayActivityHandler(ComicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
			case -404:
				// A -404 toast appears only when the failed page (an Integer in obj) is the page
				// being viewed; failures for other pages stay silent.
				if (((Integer) msg.obj).intValue() == activity.startPage) {
					T.showShort(activity, "未发现可用网络，加载失败~");
				}
				break;
			case -505:
				// Only arg1 405 gets a reaction here; other -505 codes reach only the result
				// update.
				switch (msg.arg1) {
				case 405:
					T.showShort(activity, "未知错误405，逼格程序员正在修复中~");
					activity.finish();
					break;
				}
				break;
			case 400:
				activity.requestChapterContent();
				break;
			case 5:
				// Chapter detail has arrived. It copies the free-today flag, chapter list and
				// share url into the activity, and hands the new list to the pending detail while
				// the chapter dialog is showing.
				ComicDetailInfo cdi = (ComicDetailInfo) msg.obj;
				if (cdi != null) {
					activity.vipFlag = cdi.is_today_free;
					activity.chapterList = cdi.chapter_list;
					activity.shareUrl = cdi.share_url;

					if (activity.pendingDetail!=null&&activity.chapterListDialog.isShowing()) {
						activity.pendingDetail.setChapters(activity.chapterList);
					}

					// vip_valid is parsed as yyyy-MM-dd; any exception, including a null userData
					// or a malformed date, leaves vipExpireTime at 0.
					try {
						activity.vipExpireTime = DateUtils.stringToLong(LoginState.userData.vip_valid, "yyyy-MM-dd");
					} catch (Exception e) {
						activity.vipExpireTime = 0;
						e.printStackTrace();
					}

					// With the network enabled it jumps to chapterNumber. Otherwise it looks for
					// the entry whose id matches chapterInfo, skipping every entry if chapterInfo
					// is null. If that entry has is_buy 0, it opens an OrderDialog and keeps its
					// progress dialog as loadingDialog, which case 14 later dismisses.
					if (Settings2.enableNet) {
						ComicPlayActivity.callJumpToChapter(activity, activity.chapterNumber);
					} else {
						for (int i = 0, n = activity.chapterList.size(); i < n; i++) {
							if (activity.chapterInfo == null || !activity.chapterInfo.chapter_id.equals(activity.chapterList.get(i).chapter_id)) {
								continue;
							}
							if (activity.chapterList.get(i).is_buy == 0) {
								OrderDialog od = new OrderDialog(activity, activity.handler, activity.chapterInfo, activity.opusName, activity.opusId);
								activity.loadingDialog = od.getProgressDialog();
							}
							break;
						}
					}
				} else {
					// 没有详情数据时不更新返回结果
					return;
				}
				break;
			case 502:
				Logger.log("comicstatelistener----onDownChapter()" + Thread.currentThread().getName().toString());
				// Next chapter: the entry is found by value, so chapterNumber 4 picks
				// chapter_number 5. If none matches, currentChapter stays null and is passed on as
				// null.
				activity.startPage = 0;
				activity.currentChapter = null;
				for (int i = 0, n = activity.chapterList.size(); i < n; i++) {
					ComicChapterList chapter = activity.chapterList.get(i);
					if (activity.chapterNumber + 1 == chapter.chapter_number) {
						activity.currentChapter = chapter;
						break;
					}
				}
				// The second argument matches how case 901 passes a list index: with 1-based
				// numbers stored in order, chapter 5 sits at index 4, which equals chapterNumber.
				// The previous-chapter case below passes chapterNumber - 2 for the same reason.
				ComicPlayActivity.callSwitchChapter(activity, activity.currentChapter, activity.chapterNumber);
				break;
			case 503:
				Logger.log("comicstatelistener----onUpChapter()" + Thread.currentThread().getName().toString());
				activity.startPage = 0;
				activity.currentChapter = null;
				for (int i = 0, n = activity.chapterList.size(); i < n; i++) {
					ComicChapterList chapter = activity.chapterList.get(i);
					if (activity.chapterNumber - 1 == chapter.chapter_number) {
						activity.currentChapter = chapter;
						break;
					}
				}
				ComicPlayActivity.callSwitchChapter(activity, activity.currentChapter, activity.chapterNumber - 2);
				break;
			// Next and previous buttons become grey (180,179,174) and unclickable for a missing
			// direction, and orange (255,132,0) and clickable otherwise. With 10 chapters,
			// chapterNumber 10 disables next, 1 disables previous, and 5 enables both.
			case 505:
				if (activity.chapterList != null) {
					if (activity.chapterList.size() > 1 && activity.chapterNumber >= activity.chapterList.size()) {
						// 没有下一话
						activity.nextChapterLayout.setClickable(false);
						int nextLayoutBgColor = Color.rgb(180, 179, 174);
						activity.nextChapterLayout.setBackgroundColor(nextLayoutBgColor);
						activity.lastChapterLayout.setClickable(true);
						int lastLayoutBgColor = Color.rgb(255, 132, 0);
						activity.lastChapterLayout.setBackgroundColor(lastLayoutBgColor);
					} else if (activity.chapterList.size() > 1 && activity.chapterNumber <= 1) {
						// 没有上一话
						activity.nextChapterLayout.setClickable(true);
						int nextLayoutBgColor = Color.rgb(255, 132, 0);
						activity.nextChapterLayout.setBackgroundColor(nextLayoutBgColor);

						activity.lastChapterLayout.setClickable(false);
						int lastLayoutBgColor = Color.rgb(180, 179, 174);
						activity.lastChapterLayout.setBackgroundColor(lastLayoutBgColor);
					} else if (activity.chapterList.size() == 1) {
						// 上下话都没有
						int bgColor = Color.rgb(180, 179, 174);

						activity.nextChapterLayout.setClickable(false);
						activity.nextChapterLayout.setBackgroundColor(bgColor);

						activity.lastChapterLayout.setClickable(false);
						activity.lastChapterLayout.setBackgroundColor(bgColor);
					} else {
						// 上下话都有
						activity.nextChapterLayout.setClickable(true);
						int nextBgColor = Color.rgb(255, 132, 0);
						activity.nextChapterLayout.setBackgroundColor(nextBgColor);

						activity.lastChapterLayout.setClickable(true);
						activity.lastChapterLayout.setBackgroundColor(nextBgColor);
					}
				} else {
					// 没有章节列表时不更新返回结果
					return;
				}
				break;
			case 200:
				activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.black));
				activity.refreshModeIcons();
				if (Settings2.enableSound) {
					activity.requestDanmakuUrl();
				}
				Logger.log("mainActivity handleid:PLAY:" + activity.startPage);
				// pageCount comes from the size of the FileStructure's getB() list, and case 222
				// compares pages against it.
				activity.currentFile = (FileStructure) msg.obj;
				activity.pageCount = activity.currentFile.getB().size();
				activity.updatePageProgress();
				handleFileStructure();
				activity.showGuideOverlay();
				break;
			// With JSON in obj, macf_path and is_dynamic replace pendingTag and isDynamic. With a
			// null obj or a JSON error, the earlier pendingTag is reused. Either way the book
			// opens at startPage.
			case 6:
				if (msg.obj != null) {
					JSONObject jObject = (JSONObject) msg.obj;
					try {
						activity.pendingTag = jObject.getString("macf_path");
						activity.isDynamic = jObject.getInt("is_dynamic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				ReaderController.getInstance().openBook(activity.pendingTag, activity.chapterKey, activity.startPage);
				break;
			case 14:
				// arg1 2001 means success. arg2 says whether obj is one ComicChapterList (0) or an
				// ArrayList of them (1). On success, user info is refreshed, the chapters are
				// marked bought and each is reported to statistics.
				if (msg.arg1 == 2001) {
					T.showShort(activity, "已成功购买");
					UserInfoRequest ourReq = new UserInfoRequest(activity);
					ourReq.addParam("user_id", LoginState.userid);
					ourReq.addParam("token", LoginState.token);
					ourReq.start();
					if (msg.arg2 == 0) {
						// The bought chapter is played from page 0.
						activity.startPage = 0;
						((ComicChapterList) msg.obj).is_buy = 1;
						ComicPlayActivity.callPlayChapter(activity, ((ComicChapterList) msg.obj));
						if (activity.chapterListDialog != null) {
							activity.chapterListDialog.refreshAdapter();
						}
						BaseStaticstics.getInstance().costChapter(LoginState.userid, "", activity.opusId, ((ComicChapterList) msg.obj).chapter_id);
					} else if (msg.arg2 == 1) {
						ArrayList<ComicChapterList> sList = (ArrayList<ComicChapterList>) msg.obj;
						for (int i = 0; i < sList.size(); i++) {
							sList.get(i).is_buy = 1;
							BaseStaticstics.getInstance().costChapter(LoginState.userid, "", activity.opusId, sList.get(i).chapter_id);
						}
						// No chapter is opened for a list, so its progress dialog is closed here.
						activity.loadingDialog.dismiss();
						if (activity.chapterListDialog != null) {
							activity.chapterListDialog.refreshAdapter();
						}
					}
				} else if (msg.arg1 == -2002) {
					T.showShort(activity, "作品章节不存在或状态异常，无法订购！");
					// On a one-chapter success the loading dialog is instead dismissed when the
					// chapter file arrives (handleFileStructure).
					activity.loadingDialog.dismiss();
				} else if (msg.arg1 == -2003) {
					T.showShort(activity, "不能订购自己的作品");
					activity.loadingDialog.dismiss();
				} else if (msg.arg1 == -2005) {
					T.showShort(activity, "订购失败");
					activity.loadingDialog.dismiss();
				}
				break;
			case 16:
				// Only the day of the month (1 to 31) is stored as the order time, not a full
				// date.
				Time t = new Time();
				t.setToNow(); // 取得系统时间。
				int day = t.monthDay;
				AppPreferences.setOrderTime(activity, day);
				break;
			case 12332122://弹幕网络  URL  地址
			{
				// obj is the danmaku url. It is kept in danmakuSource so case 501 can reload
				// danmaku for each page. Loading uses the 1-based page startPage + 1.
				String  barrageSource=(String) msg.obj;
				activity. danmakuSource=barrageSource;
				ComicPlayActivity.callLoadDanmaku(activity, activity. danmakuSource, activity. startPage+1);

			};
				break;
		case 111:
			Logger.log("TiaoMan--------播放完成后滑动监听");
			activity.turnDownImage.setVisibility(View.GONE);
			activity.turnDownImage.clearAnimation();

			break;
		case 333:
			Logger.log("TiaoMan--------正在播放中");
			activity.turnDownImage.setVisibility(View.GONE);
			activity.turnDownImage.clearAnimation();
			break;
		case 222:
			Logger.log("TiaoMan--------播放结束");
			//  首先需要获取当前的页面位置和总页数。

			int Nowstartpage=activity.startPage+1;
			int pagenumcount=activity.pageCount;

			if (1<=Nowstartpage&&Nowstartpage<pagenumcount) {
				//开始执行悬浮动画
				activity.turnDownImage.setVisibility(View.VISIBLE);
				final Animation am= AnimationUtils.loadAnimation(activity, R.anim.turn_up_anim);
				activity.turnDownImage.startAnimation(am);
			}else if (Nowstartpage==pagenumcount) {
				activity.turnDownImage.setVisibility(View.GONE);
				activity.turnDownImage.clearAnimation();
			}

			break;
		case 777:
			Logger.log("Message--------正在播放");
			activity.turnRightImage.setVisibility(View.GONE);
			activity.turnRightImage.clearAnimation();
			break;
		case 666:
			Logger.log("Message--------播放结束");

			/// 首先需要获取当前的页面位置和总页数。
			int Nw=msg.arg1;
			int allpage=msg.arg2;
			if (1<=Nw&&Nw<allpage) {
				//开始执行悬浮动画
				activity.turnRightImage.setVisibility(View.VISIBLE);
				final Animation am2= AnimationUtils.loadAnimation(activity, R.anim.turn_left_anim);
				activity.turnRightImage.startAnimation(am2);
			}else if (Nw==allpage) {
				activity.turnRightImage.setVisibility(View.GONE);
				activity.turnRightImage.clearAnimation();
			}
			break;
		case 888:
			Logger.log("Message--------分页模式播放完成后，监听滑动");
			activity.turnRightImage.setVisibility(View.GONE);
			activity.turnRightImage.clearAnimation();

			break;
		case 300:
			Logger.log("comicstatelistener----onTouchCenter");
			activity.toggleMenu(true);
			break;
		case 3:

			activity. shareToWeibo();
			break;
		case 403:
			T.showShort(activity, "网络不稳定，请重试~");
			activity.finish();
			break;
		case 404:
			T.showShort(activity, "未发现可用网络，加载失败~");
			activity.finish();
			break;
		case 500:
			// The hint appears for every chapter except the last entry of chapterList.
			if (!activity.chapterId.equals(activity.chapterList.get(activity.chapterList.size() - 1).chapter_id)) {
				T.showShort(activity, "已到最后一页,再滑动将加载下一话！");
			}
			break;
		case 501:
			// obj is the new 0-based page, and nothing happens if it equals startPage. Otherwise
			// danmaku for the new page loads from the cached source, or the source url is
			// requested first if none is cached yet.
			if (activity.startPage != ((Integer) msg.obj).intValue()) {
				activity.startPage = (Integer) msg.obj;
				activity.updatePageProgress();
				activity.toggleMenu(false);
				if (Settings2.enableSound) {
					if (activity.danmakuSource != null) {
						ComicPlayActivity.callLoadDanmaku(activity, activity.danmakuSource, activity.startPage + 1);
					} else {
						activity.requestDanmakuUrl();
					}
				}
			}
			break;
		case 901:
			// obj replaces the chapter list, and arg1 is the index of the chapter to switch to,
			// starting from page 0.
			activity.chapterList = (ArrayList<ComicChapterList>) msg.obj;
			activity.startPage = 0;
			activity.chapterInfo = activity.chapterList.get(msg.arg1);
			ComicPlayActivity.callSwitchChapter(activity, activity.chapterInfo, msg.arg1);
			break;
		case 902:
			activity.chapterList = (ArrayList<ComicChapterList>) msg.obj;
			break;
		case 12348:
			// Each tick adds one. Below loadTarget the bar and percent text show the value;
			// reaching loadTarget cancels the timer, so a target of 90 stops the display at 89%.
			activity.loadProgress++;
			if(activity.loadProgress < activity.loadTarget){
				activity.loadProgressBar.setProgress(activity.loadProgress);
				activity.loadNumView.setText(activity.loadProgress + "%");
			}else{
				activity.timer.cancel();
			}
			break;
            case 1235213: {
                String info = (String) msg.obj;
                // The danmaku button becomes clickable again on both success and failure
                // (1235124).
                activity.danmakuButton.setClickable(true);
                T.showShort(activity, info);
                activity.sendDanmaku(true);
                break;
            }
            case 1235124:
                activity.danmakuButton.setClickable(true);
                T.showShort(activity, "发布失败");
                break;
			case 1:
				// The flag makes a request capture at most once. Danmaku and status layers are
				// hidden before the decor view is captured so they stay out of the image. The copy
				// from createBitmap and the cache both go to ScreenshotThread, which saves and
				// recycles them off this thread.
				if (activity.shotScreenPending) {
					activity.shotScreenPending=false;
					activity.danmakuLayout.setVisibility(View.GONE);
					activity.statusLayout.setVisibility(View.GONE);

					View rootView = activity.getWindow().getDecorView();
					rootView.setDrawingCacheEnabled(true);

					Bitmap cacheBitmap = rootView.getDrawingCache();
					Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
					new ScreenshotThread(this, bitmap, cacheBitmap, rootView).start();
				}
				break;
			}
			// Reached after every handled or unrecognised message except the early returns, and
			// keeps the activity's result (code 901) up to date.
			Intent intent2 = new Intent();
			intent2.putExtra("chapter_id", activity.chapterId);
			intent2.putParcelableArrayListExtra("chapter_list", activity.chapterList);
			intent2.putExtra("dianzan", activity.likeCount);
			activity.setResult(901, intent2);

			super.handleMessage(msg);
		}
	}

	/**
	 * Called from case 200 once a chapter file is ready. It removes the loading screen, closes any
	 * loading dialog, cancels the progress timer and shows the chapter number; the status bar
	 * appears only when Settings2.enableCrop is on.
	 */
	private void handleFileStructure() {
			activity.loadingLayout.setVisibility(View.GONE);
			if (activity.netInsteadView != null) {
				activity.netInsteadView.setVisibility(View.GONE);
			}
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// The loading image's drawable must be Animatable, or the cast throws. Its animation
			// is stopped before the layout is removed.
			Drawable mDrawable = activity.loadingImage.getDrawable();
			((Animatable) mDrawable).stop();
			activity.rootLayout.removeView(activity.loadingLayout);
			activity.updatePageProgress();
			if (activity.timer != null) {
				activity.timer.cancel();
			}
		activity.chapterNumView.setText("第" + activity.chapterNumber + "话");
		if (Settings2.enableCrop) {
			activity.netStateView.setText(ApnManager.netWorkType);
			activity.statusLayout.setVisibility(View.VISIBLE);
		}
	}

}
