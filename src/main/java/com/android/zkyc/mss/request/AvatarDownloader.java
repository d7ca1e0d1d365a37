/*
 * Downloads one avatar image on its own thread into dir + fileName, fetching baseUrl + the given
 * relative path with OkHttp, and sends message 36 to the Handler once the file is in place. The
 * success flag starts true and is cleared by an unsuccessful response or an IOException. The
 * finally block reads it to choose between notifying and deleting the file.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.config.UrlConfig;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 头像下载
 */
public class AvatarDownloader extends Thread {

    private String url;
    private String fileName;
    private Handler handler;
    private String dir;
    private boolean success;

    public AvatarDownloader(String netUrl, String savePath, String fileName,
                            Handler handler) {
        this.url = UrlConfig.baseUrl + netUrl;
        this.fileName = fileName;
        this.dir = savePath;
        this.handler = handler;
        success = true;
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream fos = null;
        File file = new File(dir + fileName);
        // An existing non-empty file skips the download; success stays true, so message 36 is
        // still sent for it.
        try {
            // 文件不存在或为空时才下载
            if (!file.exists() || file.length() < 1) {
                File folder = new File(dir);
                if (!folder.exists())
                    folder.mkdirs();
                Logger.log("头像下载url：" + url);
                // The output file is created or truncated before the request is made, so any
                // failure leaves an empty or partial file; the finally block deletes it and the
                // next run sees it missing and downloads again.
                fos = new FileOutputStream(dir + fileName);
                OkHttpClient client = new OkHttpClient();
                // Connects and writes time out after 10 seconds and reads after 20; a timeout
                // arrives as an IOException and clears success.
                client.setConnectTimeout(10, TimeUnit.SECONDS);
                client.setWriteTimeout(10, TimeUnit.SECONDS);
                client.setReadTimeout(20, TimeUnit.SECONDS);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = client.newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    byte[] buf = new byte[1024 * 64];
                    int len;
                    in = response.body().byteStream();
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                } else {
                    success = false;
                    // An unsuccessful response has its body closed so its connection is released.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (success) {
                Logger.log("下载头像成功：" + fileName);
                handler.obtainMessage(36)
                        .sendToTarget();
            } else {
                Logger.log("下载头像失败：" + fileName);
                FileManager.deleteRecursive(file);
            }
        }
    }
}
