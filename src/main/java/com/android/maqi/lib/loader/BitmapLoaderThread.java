/*
 * Fetches one byte span of a resource, over HTTP(S) or from a local file, and stores it as a
 * single file under dirPath. If a non-empty file is already there, the fetch is skipped. When
 * Settings2.compressEnabled is set, the stored name is encoded and the bytes are passed through
 * ByteUtils.applyXorMask before writing. Every path ends in finish: on success it removes the
 * plain name from the page's shared pending table, and on failure it deletes the file and sends
 * 20001 to the owning ResourceLoadTask.
 */
package com.android.maqi.lib.loader;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ByteUtils;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class BitmapLoaderThread extends Thread {

    private String url;
    private String dirPath;
    private String fileName;
    /**
     * Table of one page's outstanding names, shared with the other loaders of that page and with
     * ResourceLoadTask.
     */
    private Hashtable<String, String> pendingFiles;
    private ResourceLoadTask owner;
    /**
     * Starts true and is cleared only on failure paths, so an existing non-empty file counts as
     * success without any fetch.
     */
    private boolean success;
    private int byteStart;
    private int byteLength;

    public BitmapLoaderThread(String url, String dirPath, String fileName,
                              Hashtable<String, String> ht,
                              ResourceLoadTask loader,
                              int byteStart, int byteLength) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.pendingFiles = ht;
        this.owner = loader;
        this.byteStart = byteStart;
        this.byteLength = byteLength;
        this.success = true;
    }

    @Override
    public void run() {
        Logger.log("LoaderBitmapThread:" + Thread.currentThread().getName() + "开启");
        // Any url beginning with "http" goes to the network; everything else is read as a local
        // source path.
        if (url.startsWith("http") || url.startsWith("https")) {
            this.downloadFromUrl();
        } else {
            this.loadLocal();
        }
    }

    private void downloadFromUrl() {
        byte[] data;
        FileOutputStream fos = null;
        File file = null;
        if (Settings2.compressEnabled) {
            // The disk file gets the encoded name, but finish removes the plain fileName, which is
            // how the page table is keyed.
            file = new File(this.dirPath, FileNameEncoder.encode(this.fileName));
        } else {
            file = new File(this.dirPath, this.fileName);
        }
        try {
            // A name that resolves outside dirPath (for example through "..") is refused and
            // reported as a failure without writing.
            if (!this.isInsideDir(file)) {
                this.success = false;
            } else if (!file.exists() || file.length() < 1) {
                File dir = new File(this.dirPath);
                // exists is checked again after a failed mkdirs, so a directory created meanwhile
                // by another loader thread is not treated as an error.
                if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
                    throw new IOException("cannot create " + this.dirPath);
                }
                // The end is start + length - 1, the last byte of the span: byteStart 100 and
                // byteLength 50 give 149.
                data = ByteFetcher.downloadRange(this.url, this.byteStart,
                        this.byteStart + this.byteLength - 1);
                if (data != null) {
                    fos = new FileOutputStream(file);
                    if (Settings2.compressEnabled) {
                        data = ByteUtils.applyXorMask(data);
                    }
                    fos.write(data);
                } else {
                    this.success = false;
                }
            }
        } catch (IOException e) {
            this.success = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Running finish in finally means the owner hears of every outcome, including
            // exceptions and refused paths.
            this.finish(file);
        }
    }

    private void loadLocal() {
        byte[] data;
        FileOutputStream fos = null;
        File file = null;
        if (Settings2.compressEnabled) {
            file = new File(this.dirPath, FileNameEncoder.encode(this.fileName));
        } else {
            file = new File(this.dirPath, this.fileName);
        }
        try {
            if (!this.isInsideDir(file)) {
                this.success = false;
            } else if (!file.exists() || file.length() < 1) {
                File dir = new File(this.dirPath);
                if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
                    throw new IOException("cannot create " + this.dirPath);
                }
                // Unlike the network path, this reader is given the length itself rather than an
                // end offset.
                data = ByteFetcher.readFileBytes(this.url, this.byteStart, this.byteLength);
                if (data != null) {
                    fos = new FileOutputStream(file);
                    if (Settings2.compressEnabled) {
                        data = ByteUtils.applyXorMask(data);
                    }
                    fos.write(data);
                } else {
                    this.success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.finish(file);
        }
    }

    private void finish(File file) {
        if (this.success) {
            this.pendingFiles.remove(this.fileName);
        } else {
            // Only files inside dirPath are ever deleted, including a partly written one.
            if (this.isInsideDir(file)) {
                FileManager.deleteRecursive(file);
            }
            // 20001 raises ResourceLoadTask's failure flag, which makes it either re-queue the
            // page or report an error.
            this.owner.onMessage(20001);
        }
    }

    private boolean isInsideDir(File file) {
        try {
            // Appending the separator stops a sibling with the same prefix from matching: with
            // dirPath /data/res, /data/res2/a fails while /data/res/a passes.
            String basePath = new File(this.dirPath, "").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            // When canonical paths can't be resolved, the file is treated as outside and the load
            // fails.
            return false;
        }
    }
}
