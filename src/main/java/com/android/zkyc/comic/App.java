/*
 * Application entry point that sets up process-wide services before any activity runs. onCreate
 * stores the singleton, starts a background bind request carrying the device IMEI, derives
 * deviceKey and channel, configures the shared image loader, statistics and crash handler, and
 * registers NetStateReceiver for connectivity broadcasts. The order matters: instance is assigned
 * before the image loader is built from it, and channel is read before it is handed to statistics.
 * The activity list is shared with FatherActivity, which adds every activity on creation and
 * removes it on destruction, so finishAllActivities can close the whole app.
 */
package com.android.zkyc.comic;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.util.CrashHandler;
import com.daltedor.androidprivate.utils.AppUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.evbetia.support.HexDigest;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class App extends Application {

	public static String defaultPassword = "123456";
	
	/**
	 * Only the host part of the configured address is kept; the port is held separately in
	 * serverPort.
	 */
	public static String serverHost = java.net.URI.create(com.android.zkyc.mss.config.UrlConfig.address("http://www.comics.example")).getHost();
	public static int serverPort = 15222;
	public static String domain = "comics.example";

	public static String channel;
	public static String deviceKey;

	private static App instance;
	private NetStateReceiver netStateReceiver;
	private IntentFilter intentFilter;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must precede initImageLoader, which passes instance as the loader's context.
		instance = this;
		if (!activitiesInitialized) {
			initActivityStack();
		}
		// Parameters are all added before start() so the request goes out with the complete set.
		ImeiBindTask task = new ImeiBindTask();
		task.bindImei("imei",AppUtils.getIMEI(getApplicationContext()));
		task.bindImei("channel_id",0+"");
		task.bindImei("plat","1");
		task.start();
		// The key is the fixed prefix "e_0_" followed by HexDigest.digestHex of the IMEI, so the
		// same device always yields the same key.
		deviceKey="e_0_"+ HexDigest.digestHex(AppUtils.getIMEI(getApplicationContext()));
		try {
			// If the package lookup fails the exception is only printed and channel keeps its
			// previous value, which is null on a fresh process.
			ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel = ai.metaData.getInt("Channel") + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initImageLoader();
		// Reads channel, so it has to run after the metadata lookup above.
		BaseStaticstics.getInstance().setChannelID(channel);
		BaseStaticstics.getInstance().init(this);
		
		CrashHandler handler=CrashHandler.getInstance();
		handler.init(getApplicationContext());

		// The null check keeps one receiver per Application instance even if this block is reached
		// again.
		if (netStateReceiver == null) {
			Logger.log("网络netStateReceiver");
			netStateReceiver = new NetStateReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netStateReceiver, intentFilter);
		}
		// Copies four stored preference flags into the static Settings2 switches, refreshed on
		// every application start.
		initConfig();
	}
	
	private void initConfig(){
		Settings2.isDebug = AppPreferences.isVolume(getApplicationContext());
		Settings2.enableCrop = AppPreferences.isStatus(getApplicationContext());
		Settings2.enableLog = AppPreferences.isNight(getApplicationContext());
		Settings2.enableSound = AppPreferences.isDanmaku(getApplicationContext());
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * Activity列表
	 */
	private boolean activitiesInitialized = false;
	/**
	 * Registered activities in creation order; null until initActivityStack runs and again after
	 * finishAllActivities.
	 */
	public LinkedList<Activity> activityStack = null;

	/**
	 * 初始化Activity栈
	 */
	private void initActivityStack() {
		if (activityStack == null) {
			activityStack = new LinkedList<Activity>();
		}
		activitiesInitialized = true;
	}

	/**
	 * 增加Activity到Activity栈中
	 */
	public void addActivity(Activity activity) {
		// After finishAllActivities clears the flag, the next add re-creates the list instead of
		// hitting null.
		if (!activitiesInitialized) {
			initActivityStack();
		}
		activityStack.add(activity);
	}

	/**
	 * 从Activity栈中删除一个Activity
	 */
	public boolean removeActivity(Activity activity) {
		if (activityStack != null) {
			// Returns false both when the list is missing and when the activity was never
			// registered.
			return activityStack.remove(activity);
		}
		return false;
	}

	/**
	 * 结束并清空Activity栈中的所有Activity
	 */
	public void finishAllActivities() {
		// A missing stack has nothing to finish. Activities are finished oldest first, and ones already
		// finishing are skipped.
		while (activityStack != null && !activityStack.isEmpty()) {
			Activity activity = activityStack.removeFirst();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Dropping the list and the flag together lets addActivity start a fresh list later.
		activityStack = null;
		activitiesInitialized = false;
	}
	
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_hor)
				.showImageOnFail(R.drawable.loading_hor)
				.showImageOnLoading(R.drawable.loading_hor).cacheInMemory(true)
				.cacheOnDisc(true).build();

		DiskCache diskCache = null;
		try {
			// 20971520 bytes is 20 × 1024 × 1024, a 20 MiB limit on the cover cache, with file
			// names from an MD5 of the image key. If the directory can't be opened, diskCache
			// stays null and is passed on as is.
			diskCache = new LruDiskCache(new File(FileManager.rootDir,"Cover"), new Md5FileNameGenerator(), 20971520L);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Three loader threads below normal priority, a 5 MiB usage-frequency memory cache, and
		// LIFO ordering so the most recently requested image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileCount(100)
				.diskCache(diskCache)
				.memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.imageDownloader(new BaseImageDownloader(instance, 5 * 1000, 10 * 1000)) // connectTimeout (5 s), readTimeout (10 s)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		// Frees decoded images held in memory when the system reports low memory; the disk cache
		// is left intact.
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

}
