package com.minolio.maqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.zkyc.comic.ComicService;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.db.DbHelper;
import com.android.zkyc.mss.download.DatabaseHelper;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.net.HttpResultHandler;
import com.android.zkyc.mss.request.DownloadThread;
import com.android.zkyc.mss.request.LoginRequest;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.daltedor.androidprivate.encrypt.MD5;
import com.evbetia.base.core.BaseTask;
import com.minolio.mss.third.WeiXinLogin;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the Android host does for the app in a test: binds its service and starts its screens. */
public final class AppHost {

	private AppHost() {
	}

	/** The binders bindComicService handed out in the running test. */
	private static final List<ComicService.ComicBinder> BINDERS = new ArrayList<ComicService.ComicBinder>();

	/** Makes bindService(ComicService) hand TabsActivity the real service's binder. */
	public static void bindComicService() {
		Application app = RuntimeEnvironment.getApplication();
		ComicService service = Robolectric.buildService(ComicService.class).create().get();
		IBinder binder = service.onBind(new Intent(app, ComicService.class));
		BINDERS.add((ComicService.ComicBinder) binder);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ComicService.class), binder);
	}

	/** TabsActivity as the splash starts it. */
	public static TabsActivity tabs() {
		bindComicService();
		return Robolectric.buildActivity(TabsActivity.class).setup().get();
	}

	/** Starts the screen that from last started, which must be a next. */
	public static <T extends Activity> T next(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Signs a seed user in (password 123456) as the login screen does: login (11), then user info (29). */
	public static void signIn(final String mobile) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		LoginState.isLogin = false;
		LoginState.userData = null;
		LoginRequest login = new LoginRequest(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				JSONObject data = (JSONObject) msg.obj;
				LoginState.userid = data.optString("user_id");
				LoginState.token = data.optString("token");
				UserInfoRequest info = new UserInfoRequest(app);
				info.addParam("user_id", LoginState.userid);
				info.addParam("token", LoginState.token);
				info.start();
			}
		});
		login.addParam("username", mobile);
		login.addParam("password", MD5.encrypt("123456"));
		login.start();
		Wait.until("signed in", () -> LoginState.isLogin && mobile.equals(LoginState.userData.mobile));
	}

	/**
	 * Puts the device on a network of the given type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE)
	 * and sends the connectivity broadcast a device sends, which the app's NetStateReceiver reads.
	 */
	public static void connect(int type) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(type));
		shadowOf(cm).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Ends a test as the end of its process would (AppTestRunner calls it): its request and update
	 * download threads finish, the timers watching the update download stop, the reader lets its
	 * book go, and what the process kept is as at a fresh start: signed out, the reader's flags App
	 * does not set, no singletons, stand-ins that know no identity and have sent nothing.
	 */
	static void endProcess() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HttpResultHandler || thread instanceof BaseTask || thread instanceof DownloadThread) {
				thread.join(10000);
			}
		}
		for (ComicService.ComicBinder binder : BINDERS) {
			binder.setPaused(false);
			binder.setEnabled(false);
		}
		BINDERS.clear();
		ReaderController reader = ReflectionHelpers.getStaticField(ReaderController.class, "instance");
		if (reader != null && ReflectionHelpers.getField(reader, "readerView") != null) {
			reader.release();
		}
		LoginState.isLogin = false;
		LoginState.userData = null;
		LoginState.userid = null;
		LoginState.token = null;
		LoginState.LoginWay = null;
		WeiXinLogin.WXinCode = null;
		Settings2.enableNet = false;
		Settings2.enableCache = true;
		Settings2.timeout = 3000;
		for (Class<?> singleton : new Class<?>[] { DatabaseHelper.class, com.android.zkyc.mss.download.DatabaseManager.class,
				DbHelper.class, com.android.zkyc.mss.db.DatabaseManager.class, ReaderController.class }) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		Tencent.setIdentity(null, null, null, null);
		WXAPIFactory.setIdentity(null, null, null, null, null, null);
		SsoHandler.setIdentity(null, null, null, null);
		Tencent.SHARES.clear();
		WXAPIFactory.SENT.clear();
		WeiboShareSDK.SENT.clear();
	}
}
