/*
 * Shows the About screen: the installed version name, a title taken from the fragment arguments,
 * and entries for version check, feedback, the user protocol, an about-us page and a finish
 * button. While started, the fragment stays bound to ComicService through a ComicServiceConnection
 * built with this fragment. It binds in onStart and unbinds in onStop. A version-check tap starts
 * a VersionCheckThread with the BaseHandler made in onCreateView. handleMessage turns the JSON
 * reply into a toast, an install dialog, or a download dialog that needs the service binder.
 * Navigation casts the host to MenuItemDetailActivity, so the fragment must live in that activity.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.comic.ComicService;
import com.android.zkyc.comic.UpdateDialog;
import com.android.zkyc.mss.request.VersionCheckThread;
import com.android.zkyc.mss.util.ApkFiles;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import org.json.JSONObject;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private int title; // 关于我们的标题资源id

	private Intent serviceIntent;

	private ServiceConnection connection = new ComicServiceConnection(this);

	/**
	 * Read only in handleMessage; when it is null there, no dialog is offered and the user is
	 * asked to try again later.
	 */
	ComicService.ComicBinder binder;
    private BaseHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// title stays 0 when the argument is missing; onCreateView uses it as a string resource id
		// for the header.
		Bundle args = getArguments();
		if (args != null) {
			// 获取传参的数据
			title = args.getInt("title", 0);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        handler = new BaseHandler(this);

		rootView = inflater.inflate(R.layout.about_fragment, null);
		/** App版本号 */
		TextView versionText = (TextView) rootView
				.findViewById(R.id.tv_version_name);
		try {
			// On NameNotFoundException the text view keeps its layout text and the failure is only
			// printed.
			versionText.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		rootView.findViewById(R.id.version_check).setOnClickListener(this);
		rootView.findViewById(R.id.feedback).setOnClickListener(this);
		rootView.findViewById(R.id.statement).setOnClickListener(this);
		rootView.findViewById(R.id.about_us).setOnClickListener(this);
		rootView.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);
		TextView tvActivityTitle = (TextView) rootView.findViewById(R.id.tv_activity_title);
		tvActivityTitle.setText(title);
		return rootView;
	}

	@Override
	public void onStart() {
		serviceIntent = new Intent(getActivity(), ComicService.class);
		// BIND_AUTO_CREATE creates the service if needed. Each bind here is matched by the unbind
		// in onStop, so the binding lives only between start and stop.
		getActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		getActivity().unbindService(connection);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_check:
			checkVersion();
			break;
		case R.id.feedback:
			Intent intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		// The protocol and about-us entries cast the host to MenuItemDetailActivity to call
		// startActivityWithAnim, so any other host throws ClassCastException.
		case R.id.statement:
			intent = new Intent(getActivity(), ProtocolActivity.class);
			((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent, 2);
			break;
		case R.id.about_us:
			// Opens MenuItemDetailActivity again, with the about_us title and type 10 as extras.
			intent = new Intent(getActivity(), MenuItemDetailActivity.class);
			intent.putExtra("title", R.string.about_us);
			intent.putExtra("type", 10);
			((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent, 2);
			break;
		case com.minolio.mss.R.id.btn_finish:
			((MenuItemDetailActivity) getActivity()).finish();
			break;
		default:

			break;
		}
	}

	//检测版本
	private void checkVersion() {
		// Each tap starts a new thread with id 1, and that thread is given this fragment's handler
		// to post its reply to.
		VersionCheckThread versionCheckThread = new VersionCheckThread(handler);
		versionCheckThread.setId(1);
		versionCheckThread.start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 版本检测
			case 7:
				try {
					// obj must be a JSONObject with the string fields version_code, downurl and
					// info. A missing key, a non-numeric code or a failed package lookup falls
					// into the catch below, so the user sees no toast at all.
					JSONObject object = (JSONObject) msg.obj;
					String version = object.getString("version_code");					//最新版本
					int newVersionCode = Integer.parseInt(version);
					String downloadUrl = object.getString("downurl");					//下载地址
					String content = object.getString("info");							//更新内容
					Logger.log("versioncode =" + version + "   appurl: " + downloadUrl);
					int  currentCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
					// Example: an installed versionCode of 5 and a server version_code of "6" give
					// 5 < 6, so the update path runs. A server value of 5 or lower shows the
					// up-to-date toast instead.
					if (currentCode < newVersionCode) {
						if(binder != null){
							//弹出更新框
							Logger.log("app 大小记录的值="+AppPreferences.getAppSize(getActivity())+"  \n 已下载的文件大小="+FileManager.getDirSize(ApkFiles.apkFile(newVersionCode)));
							// A stored app size above 0 that equals the size of the apk for
							// newVersionCode means that apk is fully downloaded, so the install
							// dialog is shown instead of starting a download.
							if(AppPreferences.getAppSize(getActivity()) > 0 && FileManager.getDirSize(ApkFiles.apkFile(newVersionCode)) == AppPreferences.getAppSize(getActivity())) {
								//已经下载过但没安装
								UpdateDialog.showInstallDialog(getActivity(), content , newVersionCode);
							}else {
								// Reached when the first check fails. An existing apk whose size
								// still equals the stored size gives the up-to-date toast;
								// anything else opens the download dialog with the service binder.
								if(ApkFiles.apkFile(newVersionCode).exists() && FileManager.getDirSize(ApkFiles.apkFile(newVersionCode)) == AppPreferences.getAppSize(getActivity())) {
									T.showShort(getActivity(), "已经是最新版本了");
								}else {
									//尚未下载
									UpdateDialog.showDownloadDialog(getActivity(), binder, newVersionCode, downloadUrl ,content);
								}
							}
						}else {
							//服务未绑定
							T.showShort(getActivity(), "发现新版本，请稍后重试");
						}
					}else {
						T.showShort(getActivity(), "已经是最新版本了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

}
