/*
 * Runnable queued by BitmapLoaderEngine.cacheAndSave that writes one bitmap to getCacheDir() +
 * userDir under its key as file name. The bitmap is encoded as PNG into memory, optionally passed
 * through ByteUtils.applyXorMask, and then written. The finally block releases the dispatcher
 * permit on every path, so success and failure both free a worker slot.
 */
package com.android.maqi.lib.loader2;

import android.graphics.Bitmap;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * Description: 磁盘写入任务
 */
public class DiskSaveTask implements Runnable {


    private String key;
    private Bitmap bitmap;
    private Semaphore semaphore;


    public DiskSaveTask(String key, Bitmap bitmap, Semaphore semaphore) {
        this.key = key;
        this.bitmap = bitmap;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {


        // The key is used directly as the file name, so keys containing path separators resolve
        // into subdirectories of the user folder.
        File file = new File(FileManager.getCacheDir() + FileManager.userDir + "/", key);


        FileOutputStream fos = null;
        ByteArrayOutputStream os = null;
        try {


            // An existing file is never overwritten; a second save under the same key only
            // releases the permit.
            if (!file.exists()) {

                File dir = new File(FileManager.getCacheDir() + FileManager.userDir + "/");

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                os = new ByteArrayOutputStream();

                // PNG is lossless, so Android ignores the quality value 50 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
                byte[] imagebyte = os.toByteArray();

                // The mask is applied to the whole encoded byte array, so the file is no longer a
                // plain PNG; readers must reverse the mask before decoding.
                if (Settings2.compressEnabled) {
                    imagebyte = ByteUtils.applyXorMask(imagebyte);
                }
                fos = new FileOutputStream(file);
                fos.write(imagebyte);
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (os != null) {

                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fos != null) {

                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

            // Reached after any error as well, so the dispatcher permit comes back.
            semaphore.release();
        }

    }
}
