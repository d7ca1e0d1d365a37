/*
 * Downloads the start page image on its own thread to dir + fileName, using the URL exactly as
 * given, and sends message 36 to the Handler when it succeeds or the file was already present and
 * non-empty. An unsuccessful response or an IOException clears success. The finally block then
 * deletes the file, so a later run downloads it again.
 */
package com.android.zkyc.mss.request;

import android.os.Handler;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class StartPageDownloader extends Thread {


    private String url;
    private String fileName;
    private Handler mHandler;
    private String dir;
    private boolean success;
    public StartPageDownloader(String url,String dir,String fileName,Handler mHandler){
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.mHandler = mHandler;
        success = true;
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream fos = null;
        File file = new File(dir + fileName);
        // The download is skipped when the file exists with content; success stays true, so
        // message 36 is sent as if the file were freshly downloaded.
        try {
            // 文件不存在或为空时才下载
            if (!file.exists() || file.length() < 1) {
                File folder = new File(dir);
                if (!folder.exists())
                    folder.mkdirs();
                Logger.log("启动页下载url："+url);
                // Opening the stream creates or truncates the target before the request, so a
                // failed run leaves an empty or partial file behind unless the finally block
                // deletes it.
                fos = new FileOutputStream(dir + fileName);
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(10, TimeUnit.SECONDS);
                client.setWriteTimeout(10, TimeUnit.SECONDS);
                client.setReadTimeout(20,TimeUnit.SECONDS);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = client.newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    // Copies the body 64 KB at a time until read reports end of stream.
                    byte[] buf = new byte[1024 * 64];
                    int len;
                    in = response.body().byteStream();
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                }else{
                    success = false;
                    if (response != null) {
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
            // The flag is read only after both streams are closed, so whoever receives message 36
            // sees a complete file.
            if(success){
                Logger.log("启动页成功：");
                mHandler.obtainMessage(36).sendToTarget();
            }else{
                Logger.log("启动页失败：");
                FileManager.deleteRecursive(file);
            }
        }
    }

}
