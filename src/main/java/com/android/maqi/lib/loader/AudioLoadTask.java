package com.android.maqi.lib.loader;

import com.android.maqi.lib.config.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

/**
 * Writes one audio clip's byte range into dirPath under its plain name and with raw bytes, so the
 * player can open it. Success removes the name from the page's pending table; failure sends 20001
 * to the owner, or 20002 for the background sound (pendingFiles null).
 */
public class AudioLoadTask implements Runnable {

    private String url;
    private String dirPath;
    private String fileName;
    private Hashtable<String, String> pendingFiles;
    private ResourceLoadTask owner;
    private int byteStart;
    private int byteLength;

    public AudioLoadTask(String url, String dirPath, String fileName,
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
    }

    @Override
    public void run() {
        File file = new File(this.dirPath, this.fileName);
        boolean success = false;
        FileOutputStream fos = null;
        try {
            // Like the picture loader, a name that resolves outside dirPath is refused.
            if (file.getCanonicalPath().startsWith(new File(this.dirPath).getCanonicalPath() + File.separator)) {
                if (file.exists() && file.length() > 0) {
                    success = true;
                } else {
                    new File(this.dirPath).mkdirs();
                    byte[] data = url.startsWith("http")
                            ? ByteFetcher.downloadRange(this.url, this.byteStart, this.byteStart + this.byteLength - 1)
                            : ByteFetcher.readFileBytes(this.url, this.byteStart, this.byteLength);
                    if (data != null) {
                        fos = new FileOutputStream(file);
                        fos.write(data);
                        fos.close();
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
                FileManager.deleteRecursive(file);
            }
        }
        if (success) {
            if (this.pendingFiles != null) {
                this.pendingFiles.remove(this.fileName);
            }
        } else {
            this.owner.onMessage(this.pendingFiles != null ? 20001 : 20002);
        }
    }
}
