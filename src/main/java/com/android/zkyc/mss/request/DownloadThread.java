/*
 * Downloads a URL with an HTTP GET into savePath and reports progress through a
 * ComicService.ComicBinder, whose finished flag also acts as a cancel signal. run sets 30-second
 * connect and read timeouts, creates the target's parent directory, and copies the body in
 * 4096-byte chunks. After each chunk it reports the running byte total. The finally block always
 * closes the streams and shuts down the client. It then checks the binder's finished flag and the
 * local failed flag to choose between deleting and resetting, or marking the binder paused.
 */
package com.android.zkyc.mss.request;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.ComicService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 下载app线程
 */
public class DownloadThread extends Thread {
	private String url;
	private String savePath;
	private ComicService.ComicBinder listener;
	/**
	 * Set on a non-2xx status or on an I/O or protocol exception, and read only in the finally
	 * block.
	 */
	private boolean failed = false;

	public DownloadThread(String url, String savePath, ComicService.ComicBinder kongListener) {
		this.url = url;
		this.savePath = savePath;
		this.listener = kongListener;
	}

	@Override
	public void run() {
		super.run();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		InputStream inputStream = null;

		BasicHttpParams httpParam = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParam, 30000);
		HttpConnectionParams.setSoTimeout(httpParam, 30000);
		HttpProtocolParams.setUseExpectContinue(httpParam, false);
		client.setParams(httpParam);

		long total = 0;
		int reaCount = 0;
		File file = null;
		FileOutputStream out = null;
		try {
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			// Returning here still runs finally. Because file is still null, nothing is deleted,
			// but the binder is disabled and its finished flag cleared.
			if (status < 200 || status >= 300) {
				failed = true;
				return;
			}
			long length = response.getEntity().getContentLength();
			// HttpEntity reports a negative length when the server sends no Content-Length, and
			// that value is passed on as-is.
			listener.setPosition(length);
			// The parent directory is the part before the last '/'. For example,
			// "/sdcard/app/x.apk" gives "/sdcard/app". A path with no '/' makes lastIndexOf return
			// -1, and substring then throws a runtime exception that neither catch clause handles.
			file = new File(savePath.substring(0, savePath.lastIndexOf("/")));
			if (!file.exists()) {
				file.mkdirs();
			}
			out = new FileOutputStream(savePath);
			inputStream = response.getEntity().getContent();

			byte[] buffer = new byte[4096];
			while (inputStream != null
					&& (reaCount = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, reaCount);
				total += reaCount;
				listener.setDuration(total);
				// Checking after every chunk lets a cancel from the binder stop the copy within
				// one 4096-byte write.
				if (listener.getFinished()) {
					break;
				}
			}
		} catch (ClientProtocolException e) {
			failed = true;
			e.printStackTrace();
		} catch (IOException e) {
			failed = true;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			client.getConnectionManager().shutdown();

			// A cancel or a failure passes the parent directory, not just the saved file, to
			// FileManager.deleteRecursive. Only a download that ran to the end without cancel or
			// error reaches setPaused(true).
			if (listener.getFinished() || failed) {
				if (file != null)
					FileManager.deleteRecursive(file);
				listener.setEnabled(false);
				listener.setFinished(false);
				Logger.log("app 升级任务已取消=" + listener.getFinished());
			} else {
				if (!failed){
					listener.setPaused(true);
				}
			}
		}
	}
}
