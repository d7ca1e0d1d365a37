/*
 * Coordinates opening, showing and controlling a book across two views, readerView and pageView,
 * chosen by Settings2.version. A single instance comes from getInstance and must receive its views
 * and handler through init first. openBook starts a MacfLoader whose DownloadCallback receives the
 * file structure and starts a ResourceLoadTask thread for resources. The callback posts
 * ReaderPageTask or PageViewTask to the handler to build and show pages. Events go back to the app
 * as handler messages, and background sound, pause and resume follow the Settings2 flags.
 */
package com.android.maqi.lib.loader3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.android.maqi.lib.bean.AnimateData;
import com.android.maqi.lib.bean.FileHead;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader.LoaderListener;
import com.android.maqi.lib.loader.MacfLoader;
import com.android.maqi.lib.loader.ResourceLoadTask;
import com.android.maqi.lib.loader2.BitmapManager;
import com.android.maqi.lib.loader2.BitmapLoaderEngine.LoadCallback;
import com.android.maqi.lib.media.AudioPlayer;
import com.android.maqi.lib.view.CartoonAdapter;
import com.android.maqi.lib.view.CartoonDrawData;
import com.android.maqi.lib.view.PageView;
import com.android.maqi.lib.view.ReaderView;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ReaderController {
	Context context;
	ReaderView readerView;
	PageView pageView;
	CartoonAdapter adapter;
	private Handler handler;
	private DownloadCallback callback;
	private AudioPlayer soundPlayer;
	private String bookPath;
	private Proxy proxy;

	private ResourceLoadTask downloader;//下载任务

	private static ReaderController instance;

	private ReaderController() {

	}

	public static ReaderController getInstance() {
		if (instance == null) {
			synchronized (ReaderController.class) {
				if (instance == null) {
					instance = new ReaderController();
				}
			}
		}
		return instance;
	}

	public void init(Context context, ReaderView readerView,PageView pageView, Handler handler) {
		this.context = context;
		this.readerView = readerView;
		this.pageView = pageView;
		this.handler = handler;
		this.readerView.setCallbackHandler(handler);
		this.pageView.setCallbackHandler(handler);
		BitmapManager.getInstance().initCache();
	}

	/**
	 * downloader is only assigned in startDownload, so this method and setListener need a book
	 * whose structure has loaded.
	 */
	public void startFromPage(int page) {
		downloader.startFromPage(page);
	}

	/**
	 * Goes to readerView only while it is visible; otherwise pageView gets the selection.
	 */
	public void setSelection(int startpage) {
		if ((readerView != null) && (readerView.getVisibility() == View.VISIBLE))
			readerView.setSelection(startpage);
		else
			pageView.setSelection(startpage);
	}

	/**
	 * Settings2.version "0" selects readerView and "1" selects pageView. The new view is shown by a
	 * posted task, while the old one is hidden at once.
	 */
	public void switchMode(int page) {
		if("1".equals(Settings2.version)){
			Settings2.version = "0";
			callback.showPage(page);
			pageView.setVisibility(View.GONE);
		}else{
			Settings2.version = "1";
			callback.showPageView(page);
			readerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips Settings2.enableNet. Only when it becomes true is the current view told to play or
	 * refresh.
	 */
	public void toggleAutoPlay() {
		Settings2.enableNet = !(Settings2.enableNet);
		if (Settings2.enableNet && Settings2.version.equals("0")) {
			readerView.playNextPage();//自动播放
		}else if(Settings2.enableNet && Settings2.version.equals("1")){
			pageView.refresh();
        }
	}

	/**
	 * Settings2.enableTest is set only when this pause stops a playing sound, so resume resumes
	 * just that sound.
	 */
	public void pause() {
		if (Settings2.version.equals("0")) {
			if (Settings2.enableNet) {
				readerView.pausePlay();//停止自动播放
			}
			readerView.simulatePlay();
		} else if(Settings2.version.equals("1")){
			if (Settings2.enableNet) {
				pageView.lockFlip();//禁止翻页
			}
			pageView.pause();
		}
		if (Settings2.enableCache) {
			if (soundPlayer != null) {
				Settings2.enableTest = true;
				soundPlayer.pause();
			}
		}
	}

	public void resume() {
		if (Settings2.version.equals("0")) {
			if (Settings2.enableNet) {
				readerView.resumePlay();//恢复自动播放
			}
			readerView.replay();
		} else if(Settings2.version.equals("1")){
			if (Settings2.enableNet) {
				pageView.unlockFlip();//解锁翻页
			}
			pageView.resume();
		}
		if (Settings2.enableCache) {
			if ((soundPlayer != null) && Settings2.enableTest) {
				Settings2.enableTest = false;
				soundPlayer.resume();
			}
		}
	}

	/**
	 * Clearing adapter makes the next ReaderPageTask build a fresh CartoonAdapter instead of
	 * reusing the old one.
	 */
	public void release() {
		stopSound();
		cancelDownload();
		adapter = null;
		readerView.release();
		pageView.release();
		BitmapManager.getInstance().clearCache();
	}
	
	public void cancelDownload() {
		if (downloader != null) {
			downloader.stop();
		}
	}

	public Proxy getProxy() {
		return proxy;
	}

	/**
	 * @param url 文件地址
	 * @param filePath 文件存储路径
	 * @param startPage 页面开始点
	 */
	public void openBook(String url, String filePath,int startPage) {
		if (Settings2.version == "0") {
			readerView.setVisibility(View.GONE);
		} else if (Settings2.version == "1") {
			pageView.setVisibility(View.GONE);
			readerView.setVisibility(View.GONE);
		}
		// FileManager.userDir set here is the directory later read by BitmapLoader.loadFromCache,
		// startDownload and startBackgroundSound.
		bookPath = url;
		FileManager.userDir = filePath;//存储路径
		String bookDir = FileManager.getCacheDir() + filePath + "/";
		BitmapManager.getInstance().clearCache();
		// A fresh callback is made for each book, so pending state and page items from an earlier
		// book are not reused.
		callback = new DownloadCallback();
		callback.setStartPage(startPage);
		MacfLoader loader = new MacfLoader(url,bookDir,callback);
		loader.start();
	}

	public void showMessage(String message) {
		if (handler != null) {
			// Delivered as message 506 with the text as obj; does nothing before init sets
			// handler.
			handler.obtainMessage(506, message).sendToTarget();
		}
	}

	public void setListener(LoadCallback listener){
		downloader.setSingleListener(listener);
	}

	public void startBackgroundSound(FileHead head) {
		// stopSound clears soundPlayer, so the null check below passes and a new player replaces
		// any old one.
		stopSound();
		// Plays only when the head has a Sound, Settings2.enableCache is set and the file already
		// exists in the book directory.
		if ((head.Sound != null) && (soundPlayer == null)
				&& Settings2.enableCache) {
			String savePath = FileManager.getCacheDir()+ FileManager.userDir + "/" + head.Sound.FileName;
			 File file = new File(savePath);
			 if (file.exists()) {
				 soundPlayer = new AudioPlayer();
				 soundPlayer.setLooping(head.Sound.IsLoop);
				 soundPlayer.play(head.Sound.FileName);
			 }
		}
	}

	public void stopSound() {
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer = null;
		}
	}

	public boolean isNetworkAvailable() {
		// Needs context from init; reports true only for an active network that is connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Runs the ResourceLoadTask on a new thread; if constructing it throws, the error is printed
	 * and downloader keeps its previous value.
	 */
	private void startDownload(String filePath,FileStructure fs,int startPage,DownloadCallback listener) {//filePath:文件url地址
        String savePath= FileManager.getCacheDir() + FileManager.userDir + "/" ;//存储路径
        try {
            downloader = new ResourceLoadTask(filePath, savePath, startPage, fs, listener);
            Thread t = new Thread(downloader);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Receives loader events for one book and holds the state that the posted page tasks share:
	 * structure, the built pageItems, and the pending flag that asks them to rebuild.
	 */
	public class DownloadCallback implements LoaderListener{//总体下载任务的回调

		final ReaderController controller = ReaderController.this;
		private int startPage;
		boolean pending;
		ArrayList<CartoonDrawData> pageItems;
		FileStructure structure;
		
		//state设为各帧最后一个动画时间的最大值，最大值为0时设为-1
		void normalizeState(CartoonDrawData data){
			if (data.state > 0) {
				int maxStime = 0;
				for (int i = 0, num = data.frames.size(); i < num; i++) {
					FrameData frame = data.frames.get(i);
					List<AnimateData> animates = frame.getAnimate();
					maxStime = (maxStime>animates.get(animates.size()-1).getStime())?(maxStime):(animates.get(animates.size()-1).getStime());
				}
				data.state = (maxStime==0)?-1:maxStime;
			}
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}

		@Override
		public void onLoaded(FileStructure result) {
			Logger.log("// 开始下载图片 startpage:"+startPage);
			structure = result;
			// pending is set after the download starts, telling the next page task to rebuild
			// pageItems from this structure.
			ReaderController.this.startDownload(bookPath, result, startPage, this);//下载任务开始
			this.pending = true;
		}

		@Override
		public void onLoadFailed() {
			// A load failure reaches the handler as message 403, a missing file as 400, and an
			// error as -404 with the page number.
			handler.obtainMessage(403).sendToTarget();
		}

		@Override
		public void onFileNotFound() {
			handler.obtainMessage(400).sendToTarget();
		}

		@Override
		public void onStart() {
			// Posts the task for the current view mode, then sends message 200 with the structure.
			if (Settings2.version == "0") {
				showPage(startPage);
			} else if (Settings2.version == "1") {
				showPageView(startPage);
			}
			handler.obtainMessage(200, structure).sendToTarget();
		}

		@Override
		public void onFinish() {
			Logger.log("LoaderJsonForMacf--下载完成，时间点T2="+System.currentTimeMillis());
		}

		@Override
		public void onError(int startPage) {
			handler.obtainMessage(-404, Integer.valueOf(startPage)).sendToTarget();
		}
		
		/**
		 * Both show methods post their task to handler, so page building and view updates run on
		 * the handler's thread.
		 */
		public void showPage(int startPage) {
			ReaderPageTask task = new ReaderPageTask(this,startPage);
			handler.post(task);
		}

		public void showPageView(int startPage) {
			PageViewTask task = new PageViewTask(this, startPage);
			handler.post(task);
		}

	}

}
