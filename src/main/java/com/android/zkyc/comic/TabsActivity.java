/*
 * Main container activity: it hosts ContentFragment beside a left drawer that shows login state,
 * avatar, coin count and menu entries. On creation it restores a saved login from AppPreferences
 * and starts ZService under a username derived from that state, and refreshUserState re-applies
 * the same state, restarting ZService, whenever the drawer opens or a login-related child activity
 * returns. ComicService is started and bound in onStart and unbound in onStop, and its binder is
 * needed by the version-update handling. Background results reach handleMessage through the shared
 * BaseHandler: version-check JSON, avatar download completion and badge notices.
 */
package com.android.zkyc.comic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.download.DownloadActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.menuitem.AvatarEditActivity;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.request.AvatarDownloader;
import com.android.zkyc.mss.request.VersionCheckThread;
import com.android.zkyc.mss.util.ApkFiles;
import com.evbetia.base.BaseHandler;
import com.evbetia.support.HexDigest;
import com.google.gson.Gson;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.teldara.service.ZService;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.mss.third.ErdoThreeLogin;
import com.minolio.mss.third.WeiXinLogin;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主界面容器
 */
public class TabsActivity extends FatherActivity {
	private DrawerLayout drawerLayout;
	private Intent serviceIntent;
	private boolean firstStart = true;
	/**
	 * Badge dots are shown by handleMessage notice codes and each is hidden when its drawer entry
	 * is opened (commentBadge by img_message).
	 */
	private ImageView messageBadge, collectBadge, commentBadge, accountBadge;
	private LinearLayout userInfoLayout;
	private TextView loginText;
	private TextView nicknameText;
	private TextView coinText;
	private CircleImageView avatarView;
	private ImageView vipBadge;
	/**
	 * Last avatar decoded from the icon cache, written by both refreshUserState and the
	 * avatar-ready message.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Created in onCreate from this activity and handed to ZService, AvatarDownloader and
	 * VersionCheckThread.
	 */
	private BaseHandler handler;
	/**
	 * Restored from saved state under the key mContent when possible, so a recreated activity
	 * reuses the existing fragment instead of adding a new one.
	 */
	private Fragment contentFragment;

	/**
	 * Request codes passed to startActivityForResult and dispatched on in onActivityResult;
	 * REQUEST_REFRESH is handled there but not issued in this class.
	 */
	private final int REQUEST_AVATAR_EDIT = 200;
	private final int REQUEST_LOGIN = 201;
	private final int REQUEST_REFRESH = 202;
	private final int REQUEST_SETTING = 203;

	/* 下载文件 */
	ComicService.ComicBinder downloadBinder;
	/**
	 * Handed to bindService in onStart and unbindService in onStop; downloadBinder is not assigned
	 * in this class, and the update branch of handleMessage does nothing while it is null.
	 */
	private ServiceConnection serviceConnection = new TabsServiceConnection(this);

	static {
		// A missing webp native library is tolerated: the UnsatisfiedLinkError is swallowed so
		// class loading and startup continue.
		try {
			System.loadLibrary("webp");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new BaseHandler(this);
		setContentView(R.layout.layout_main);
		messageBadge = (ImageView) findViewById(R.id.message_notific_badge);
		collectBadge = (ImageView) findViewById(R.id.my_collect_badge);
		commentBadge = (ImageView) findViewById(R.id.my_comment_badge);
		accountBadge = (ImageView) findViewById(R.id.my_account_badge);

		userInfoLayout = (LinearLayout) findViewById(R.id.ly_user_info);
		loginText = (TextView) this.findViewById(R.id.tv_login);
		nicknameText = (TextView) this.findViewById(R.id.tv_nickname);
		coinText = (TextView) this.findViewById(R.id.tv_user_coin);
		avatarView = (CircleImageView) this.findViewById(R.id.img_avatar);
		vipBadge = (ImageView) this.findViewById(R.id.img_vip);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new DrawerOpenListener());
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		if (contentFragment == null) {
			contentFragment = new ContentFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, contentFragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.attach(contentFragment);
		}
		// On the very first launch only the flag is cleared; the saved login is restored and the
		// drawer refreshed only on later launches.
		if (AppPreferences.isFirstLogin(this)) {//第一次登陆
			AppPreferences.setFirstLogin(this, false);
		} else { //非第一次登陆
			loadSavedLogin();
		}
		// The ZService username is "e_0_" plus the hex digest of the user id when logged in,
		// otherwise the device key; both cases use the default password.
		if (LoginState.isLogin) {
			//BaseStatistics-app启动上传（已登录）
			BaseStaticstics.getInstance().appOpen(LoginState.userid);
			//增加长链接 已登陆
			startZService(getApplicationContext(), "e_0_" + HexDigest.digestHex(LoginState.userid), App.defaultPassword);
			//BaseStatistics-基站定位(已登录)
			BaseStaticstics.getInstance().location(LoginState.userid);
		} else {
			//BaseStatistics-app启动上传（未登录）
			BaseStaticstics.getInstance().appOpen("");
			//增加长链接 未登陆
			startZService(getApplicationContext(), App.deviceKey, App.defaultPassword);
		}

	}

	/**
	 * 启动长链接
	 * 
	 * @param mctx     上下文
	 * @param username 用户名
	 */
	public void startZService(Context mctx, String username, String password) {
		// The static ZService.handler is set before the start intent is sent, and the credentials
		// travel as USERNAME and PASSWORD extras.
		Intent intent = new Intent(mctx, ZService.class);
		ZService.handler = handler;
		intent.putExtra("USERNAME", username);
		intent.putExtra("PASSWORD", password);
		mctx.startService(intent);
	}

	/**
	 * 停止长链接
	 * 
	 * @param mctx 上下文
	 */
	public void stopZService(Context mctx) {
		Intent intent = new Intent(mctx, ZService.class);
		ZService.handler = handler;
		mctx.stopService(intent);
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppInitializer.init(this);

		// Starting the service as well as binding keeps it running after onStop unbinds;
		// BIND_AUTO_CREATE creates it if it is not running yet.
		serviceIntent = new Intent(TabsActivity.this, ComicService.class);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contentFragment = null;
	}

	@Override
	protected void onStop() {
		unbindService(serviceConnection);
		super.onStop();
	}

	/**
	 * 菜单打开时监听器
	 * 
	 */
	private class DrawerOpenListener implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerStateChanged(int newState) {

		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerOpened(View drawerView) {
			// Opening the drawer keeps the profile panel and the ZService identity in step with
			// LoginState.
			refreshUserState();
		}

		@Override
		public void onDrawerClosed(View drawerView) {

		}

	}

	/**
	 * 刷新我的界面用户信息状态：是否登录，登录时候显示用户头像，昵称
	 */
	private void refreshUserState() {
		// Each call stops and restarts ZService with the identity that matches LoginState.isLogin,
		// so it can run repeatedly, for example on every drawer open.
		if (LoginState.isLogin) {
			//增加长链接 已登陆
			stopZService(getApplicationContext());
			startZService(getApplicationContext(), "e_0_" + HexDigest.digestHex(LoginState.userid), App.defaultPassword);
			userInfoLayout.setVisibility(View.VISIBLE);
			loginText.setVisibility(View.GONE);
			coinText.setText("" + LoginState.userData.mx_coin);
			Logger.log("LoginReturnData.data.nickname=" + LoginState.userData.nickname);
			/** 昵称为空时显示手机号 **/
			if (LoginState.userData.nickname == null || LoginState.userData.nickname.equals("")) {
				nicknameText.setText(LoginState.userData.mobile);
			} else {
				nicknameText.setText(LoginState.userData.nickname);
			}

			if (LoginState.userData.vip_level.equals("0")) {
				vipBadge.setVisibility(View.GONE);
			} else {
				vipBadge.setVisibility(View.GONE);// 暂时隐藏VIP图标
			}
			if (null != LoginState.userData.head) {
				String url = LoginState.userData.head;
				// The cache file name is the encoded avatar URL plus .png, the same path
				// handleMessage case 36 decodes after a download.
				String filename = FileNameEncoder.encode(url) + ".png";
				avatarBitmap = BitmapFactory.decodeFile(FileManager.userIconDir + filename);
				if (null != avatarBitmap) {
					avatarView.setImageBitmap(avatarBitmap);
				} else {
					// On a cache miss FileManager.userIconDir is passed to deleteByPath, then
					// AvatarDownloader is started with the handler to fetch the image into that
					// directory under the same file name.
					FileManager.deleteByPath(FileManager.userIconDir);
					AvatarDownloader avatarDownloader = new AvatarDownloader(LoginState.userData.head,
							FileManager.userIconDir, filename, handler);
					avatarDownloader.start();
				}
			}
		} else {
			//增加长链接 未登陆
			stopZService(getApplicationContext());
			startZService(getApplicationContext(), App.deviceKey, App.defaultPassword);
			userInfoLayout.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
			// The third-party logout runs only when LoginWay equals "qq".
			if (LoginState.LoginWay != null && LoginState.LoginWay.equals("qq")) {
				ErdoThreeLogin.getInstance().QQLogout();
			}
			// Logging out clears the in-memory token, user data, WeiXinLogin code and login way,
			// and saves an empty token so loadSavedLogin will not restore this session.
			LoginState.token = null;
			LoginState.userData = null;
			WeiXinLogin.WXinCode = null;
			LoginState.LoginWay = null;
			AppPreferences.setUserToken(this, "");
			avatarView.setImageResource(R.drawable.ic_logout_avatar);
		}

	}

	/**
	 * 按钮点击监听
	 * 
	 * @param v 按钮
	 */
	public void onClick(View v) {
		// Entries that need a login open LoginActivity for result and return early, which skips
		// closeDrawers at the end so the drawer stays open; every other path closes it.
		switch (v.getId()) {
		case R.id.img_avatar:
			if (LoginState.isLogin) {
				Intent intent = new Intent(this, AvatarEditActivity.class);
				startActivityForResult(intent, REQUEST_AVATAR_EDIT);
			}
			break;

		case R.id.tv_login:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, REQUEST_LOGIN);
			break;
		/** 下载 **/
		case R.id.ly_my_download:
			Intent downIntent = new Intent(this, DownloadActivity.class);
			startActivityWithAnim(downIntent, 2);
			break;
		/** html **/
		case R.id.ly_app_setting:
			// The MenuItemDetailActivity entries differ only in their title resource and integer
			// type extra: 5, 6, 9, 3, 7 and 16 here.
			Intent htmlIntent = new Intent(this, MenuItemDetailActivity.class);
			htmlIntent.putExtra("title", R.string.my_setting);
			htmlIntent.putExtra("type", 5);
			startActivityForResult(htmlIntent, REQUEST_SETTING);
			break;

		case R.id.ly_about_us:
			Intent intentAbout = new Intent(this, MenuItemDetailActivity.class);
			intentAbout.putExtra("type", 6);
			intentAbout.putExtra("title", R.string.about_us);
			startActivityWithAnim(intentAbout, 1);
			break;

		/** list **/
		case R.id.img_message:
			if (!LoginState.isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
				return;
			}
			commentBadge.setVisibility(View.GONE);
			Intent intentMessage = new Intent(this, MenuItemDetailActivity.class);
			intentMessage.putExtra("title", R.string.my_message);
			intentMessage.putExtra("type", 9);
			startActivityWithAnim(intentMessage, 2);
			break;

		case R.id.ly_my_collect:
			if (!LoginState.isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
				return;
			}
			collectBadge.setVisibility(View.GONE);
			Intent collectIntent = new Intent(this, MenuItemDetailActivity.class);
			collectIntent.putExtra("title", R.string.my_collect);
			collectIntent.putExtra("type", 3);
			startActivityWithAnim(collectIntent, 2);
			break;

		case R.id.ly_my_account:
			if (!LoginState.isLogin) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
				return;
			}
			accountBadge.setVisibility(View.GONE);
			Intent jndIntent = new Intent(this, MenuItemDetailActivity.class);
			jndIntent.putExtra("title", R.string.my_account);
			jndIntent.putExtra("type", 7);
			startActivityWithAnim(jndIntent, 2);
			break;
		case R.id.message_notific:
			messageBadge.setVisibility(View.GONE);
			Intent ment = new Intent(this, MenuItemDetailActivity.class);
			ment.putExtra("title", R.string.my_message_notice);
			ment.putExtra("type", 16);
			startActivityWithAnim(ment, 2);
		default:
			break;
		}
		drawerLayout.closeDrawers();
	}

	/**
	 * 版本检测
	 */
	final void startVersionCheck() {
		VersionCheckThread versionCheckThread = new VersionCheckThread(handler);
		versionCheckThread.setId(1);
		versionCheckThread.start();
	}

	/**
	 * 登陆代码
	 * 读取本地保存的登录信息并恢复登录状态
	 */
	private void loadSavedLogin() {
		// A session is restored only when both the saved token and user id are non-empty, with the
		// saved user JSON parsed by Gson into UserInfo.UserData. refreshUserState runs either way,
		// so with no saved session and isLogin false it takes its logged-out branch and resets the
		// login fields.
		String token = AppPreferences.getUserToken(this);
		String userId = AppPreferences.getUserId(this);
		if (!token.equals("") && !userId.equals("")) {
			String userInfo = AppPreferences.getUserInfo(this);
			LoginState.userData = new Gson().fromJson(
					userInfo,
					UserInfo.UserData.class);
			LoginState.isLogin = true;
			LoginState.token = token;
			LoginState.userid = userId;
		}
		refreshUserState();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/** 下载版本 **/
		case 7:
			try {
				// Case 7 expects msg.obj to be a JSONObject with string fields version_code,
				// downurl and info; a missing field raises JSONException, which is caught and
				// printed.
				JSONObject json = (JSONObject) msg.obj;
				String versionStr = json.getString("version_code");
				int version = Integer.parseInt(versionStr);
				String downloadUrl = json.getString("downurl");
				String content = json.getString("info");
				// An update is handled only when the installed versionCode is below the remote one
				// and downloadBinder is set; e.g. installed 34 with version_code "35" proceeds,
				// while 35 against 35 does nothing.
				int appversion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
				Logger.log("versioncode ="+versionStr+"  appversion="+appversion+"   appurl: "+downloadUrl);
				/** 有需要更新的包 **/
				if (appversion < version && downloadBinder != null) {
					// This branch runs only when the network state string equals the exact value
					// compared here, and it starts the download without showing a dialog.
					if (NetStateReceiver.getNetworkState().equals("WIFIee")) {
						if (!ApkFiles.apkFile(version).exists()) {
							// The binder is unpaused before startDownload, and a Timer runs
							// DownloadWatchTask at once and then every 5000 ms with the update
							// text and version.
							downloadBinder.setPaused(false);
							downloadBinder.startDownload(downloadUrl, ApkFiles.apkFile(version).getPath());
							Timer timer = new Timer();
							/** Wi-Fi下直接下载 **/
							DownloadWatchTask timeTask = new DownloadWatchTask(TabsActivity.this, content, version);
							timer.schedule(timeTask, 0, 5000);// 启动定时器，每5秒刷新
						} else if (ApkFiles.apkFile(version).exists()
								&& FileManager.getDirSize(ApkFiles.apkFile(version)) == AppPreferences.getAppSize(this)) {
							// Here the file exists and its size equals the stored app size; an
							// existing file of any other size shows nothing.
							UpdateDialog.showInstallDialog(this, content, version);
						}
					} else {/** 非WIFI状态下仅判断是否已下载完整的安装包并弹窗提示是否更新 **/
						// A stored size above zero is required, so an unknown size never counts as
						// a complete file.
						if (ApkFiles.apkFile(version).exists() && AppPreferences.getAppSize(this) > 0
								&& FileManager.getDirSize(ApkFiles.apkFile(version)) == AppPreferences.getAppSize(this)) {/** 安装包已下载完整 **/
							UpdateDialog.showInstallDialog(this, content, version);
						} else if (ApkFiles.apkFile(version).exists()
								&& FileManager.getDirSize(ApkFiles.apkFile(version)) == AppPreferences.getAppSize(this)) {
							/** 此时什么都不做 **/
						} else {
							// Any other state, including a missing or partial file, asks the user
							// through the download dialog with the bound binder.
							UpdateDialog.showDownloadDialog(this, downloadBinder, version, downloadUrl, content);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		/** 头像下载完成 **/
		case 36:
			// Decodes the same cache path refreshUserState checks, built from
			// LoginState.userData.head, and shows the result.
			String filename = FileNameEncoder.encode(LoginState.userData.head) + ".png";
			avatarBitmap = BitmapFactory.decodeFile(FileManager.userIconDir + filename);
			avatarView.setImageBitmap(avatarBitmap);
			break;

		/** 账户红点提醒 **/
		case 1026:
			// Codes 1026, 10244, 10245 and 10243 only show a badge dot; the matching drawer
			// entries hide it again.
			accountBadge.setVisibility(View.VISIBLE);
			break;
		/** 评论消息 **/
		case 10244:
			commentBadge.setVisibility(View.VISIBLE);
			break;

		/** 收藏消息 **/
		case 10245:
			collectBadge.setVisibility(View.VISIBLE);
			break;

		/** 通知消息 **/
		case 10243:
			messageBadge.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; it always opens the exit confirmation.
		showExitDialog();
	}

	/**
	 * 退出APP确认对话框
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		View view = this.getLayoutInflater().inflate(R.layout.exit_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The dialog is 80 percent of the screen width, e.g. 864 pixels on a 1080-pixel screen,
		// and closes on an outside touch or the cancel button.
		layoutParams.width = (int) (AppInitializer.screenWidth * 0.8);
		window.setAttributes(layoutParams);
		window.setWindowAnimations(R.style.DialogAnimStyle);
		dialog.show();
		View cancleExitButton = view.findViewById(R.id.btn_cancle_exit);
		View sureExitButton = view.findViewById(R.id.btn_sure_exit);
		cancleExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitApp(TabsActivity.this);
			}
		});
	}

	/**
	 * 退出APP：结束所有Activity
	 */
	static void quitApp(Activity activity) {
		App.getInstance().finishAllActivities();
	}

	/**
	 * 被迫下线后清除登录信息
	 */
	void onLogout() {
		// This is enough only when LoginState.isLogin is already false: then refreshUserState
		// clears the token, user data and login way and restarts ZService under the device key.
		refreshUserState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the fragment under mContent is what lets onCreate fetch it back with getFragment
		// after recreation.
		getSupportFragmentManager().putFragment(outState, "mContent",
				contentFragment);
		Logger.log("Remove fragment");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("requestCode===" + requestCode);
		switch (requestCode) {
		// Login and settings results just re-read LoginState; their result code is ignored.
		case REQUEST_LOGIN:
		case REQUEST_SETTING:
			refreshUserState();
			break;
		case REQUEST_AVATAR_EDIT:
			// A canceled avatar edit may return no data, in which case the current image stays.
			if (null != data) {
				avatarView.setImageBitmap((Bitmap) data.getParcelableExtra("bitmap"));
			}
			break;
		case REQUEST_REFRESH:
			// The content is refreshed only for result code 300 with a ContentFragment in place,
			// while the user state is refreshed for every result.
			if (resultCode == 300 && contentFragment instanceof ContentFragment) {
				ContentFragment fragment = (ContentFragment) contentFragment;
				fragment.refreshCurrentFragment();
			}
			refreshUserState();
			break;
		}

	}
}
