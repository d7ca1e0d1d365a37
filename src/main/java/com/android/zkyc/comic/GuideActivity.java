/*
 * Splash screen shown at launch. It displays the last downloaded start-page image from the guide
 * directory, or the bundled image when none is stored, while a background request asks the server
 * for the current start-page image and SplashThread runs. Handler message 2 carries the server's
 * image description and triggers a download only when that image is not already on disk, so a new
 * picture appears on the next launch; message 0 closes the splash and opens TabsActivity.
 */
package com.android.zkyc.comic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.zkyc.mss.jsonbean.StartImgBean;
import com.android.zkyc.mss.request.StartImgThread;
import com.android.zkyc.mss.request.StartPageDownloader;
import com.evbetia.base.BaseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.minolio.maqi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 启动屏，用于更新启动屏接口
 */
public class GuideActivity extends FatherActivity {

	private Bitmap splashBitmap;
	private ImageView splashImageView;
	BaseHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new BaseHandler(this);
		setContentView(R.layout.activity_start);
		// AppInitializer and the WeChat SDK registration are set up here, before any tab screen
		// needs them.
		AppInitializer.init(this);
		initWeixin();
		splashImageView = (ImageView) findViewById(R.id.img_startpage);
		loadSplashImage();
		startPageRequest();
	}

	@Override
	protected void onDestroy() {
		// Swapping in an empty layout first detaches the ImageView so it cannot draw the bitmap
		// after it is recycled.
		setContentView(R.layout.view_null);
		if(splashBitmap != null){
			splashBitmap.recycle();
		}
		super.onDestroy();
	}

	private void initWeixin(){
		IWXAPI wxapi =  WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	private void loadSplashImage(){
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4, halving memory for a full-screen image
		// without alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			File startPageDir = new File(FileManager.guidePagerDir);
			if(startPageDir.isDirectory()){
				File[] files = startPageDir.listFiles();
				if(files != null && files.length > 0){
					// Only the first listed file is used, which relies on the directory holding
					// just the latest downloaded image.
					String filepath = files[0].getAbsolutePath();
					is = new FileInputStream(filepath);
					splashBitmap = BitmapFactory.decodeStream(is, null, options);
					// If a stored file cannot be decoded, the view is left empty and the bundled
					// image is not used as a fallback.
					if(splashBitmap != null){
						splashImageView.setImageBitmap(splashBitmap);
					}
				}else{
					splashBitmap = BitmapLoader.decodeResource(GuideActivity.this,R.drawable.startpage);
					splashImageView.setImageBitmap(splashBitmap);
				}
			}else{
				splashBitmap = BitmapLoader.decodeResource(GuideActivity.this,R.drawable.startpage);
				splashImageView.setImageBitmap(splashBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The answer arrives on the handler as message 2 and is handled in handleMessage.
		StartImgThread startImgThread = new StartImgThread(handler);
		startImgThread.addParam("identy", "app_start_page");
		startImgThread.addParam("channel_id", App.channel);
		startImgThread.start();
	}
	
	private void startPageRequest(){
		SplashThread splashThread = new SplashThread(this);
		splashThread.start();
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// finish() comes first so the splash is not left behind TabsActivity; anim 1 gives a
			// fade.
			finish();
			startActivityWithAnim(new Intent().setClass(this, TabsActivity.class),1);
			break;
		case 2:
			StartImgBean.StartImgData startImg = (StartImgBean.StartImgData) msg.obj;
			// Directory and encoded name are concatenated directly, so guidePagerDir must end with
			// a path separator.
			File localFile = new File(FileManager.guidePagerDir + FileNameEncoder.encode(startImg.image_url));
			if(!localFile.exists()){
				// The directory is passed to deleteByPath before the download so that the new
				// image is the one loadSplashImage finds first next time.
				FileManager.deleteByPath(FileManager.guidePagerDir);
				StartPageDownloader downloadThread = new StartPageDownloader(startImg.getImage_url(),FileManager.guidePagerDir,FileNameEncoder.encode(startImg.image_url), handler);
				downloadThread.start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Left empty so Back is ignored while the splash is showing.
	 */
	@Override
	public void onBackPressed() {
	}
}
