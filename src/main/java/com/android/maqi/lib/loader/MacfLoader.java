/*
 * Runs on its own thread to obtain a JSON description, parse it with Gson into a FileStructure and
 * pass it to the listener. A cached macf.js in the cache directory is used first; without one, the
 * source is read from a local path or an http(s) URL. That source keeps the offset of the JSON
 * block in its trailing 8 bytes, so both paths read those bytes first, then the range from that
 * offset up to them. The JSON bytes are then written back to the cache, masked when
 * Settings2.compressEnabled is set, and rejected input goes through discard.
 */
package com.android.maqi.lib.loader;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ByteUtils;
import com.android.maqi.lib.loader3.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Use start() for background work; every listener callback here is invoked on this worker thread.
 */
public class MacfLoader extends Thread{

    /**
     * Either an address beginning with http or a local file path; null with no cache leads
     * straight to onLoadFailed.
     */
    private String url;
    /**
     * Directory holding macf.js; it is created on demand before the first cache write.
     */
    private String cacheDir;
    private LoaderListener listener;


    public MacfLoader(String url, String cacheDir, LoaderListener listener) {
        this.url = url;
        this.cacheDir = cacheDir;
        this.listener = listener;
    }


    @Override
    public void run() {

        // An existing cache file takes priority, so url is not read at all until discard deletes
        // the cache.
        File f = new File(cacheDir, "macf.js");
        Logger.log("LoaderJsonForMacf--保存路径：" + cacheDir);

        if (f.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] temp = new byte[24 * 1024];
                int hasRead = 0;
                while ((hasRead = inputStream.read(temp)) != -1) {

                    // Reverses the mask applied when the cache was written; only the first hasRead
                    // bytes of the buffer are kept.
                    byte[] bytes = Settings2.compressEnabled ? ByteUtils.applyXorMask(temp):temp;

                    baos.write(bytes, 0, hasRead);
                }
                String jsonText = new String(baos.toByteArray(), "utf-8");
                handleJson(jsonText, f);

                baos.flush();
                baos.close();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        } else {
            if(url == null){
                discard(f);
            }
            else if (url.startsWith("http") || url.startsWith("https")) {
                // Any url starting with http, which includes https, is downloaded; anything else
                // is treated as a filesystem path.
                download(f);
            }else{
                try {
                    loadLocal(f);
                } catch (FileNotFoundException e) {
                    // A missing local source is reported through onFileNotFound instead of
                    // onLoadFailed, and no cache file is deleted.
                    listener.onFileNotFound();
                }
            }
        }
    }


    /**
     * Example: for a 1000-byte file whose trailer holds 900, the JSON is read from offset 900 with
     * length 1000 - 900 - 8 = 92 bytes.
     */
    private void loadLocal(File f) throws FileNotFoundException{
        File file = new File(url);
        if(!file.exists()){throw new FileNotFoundException("The file path:"+url);}
        int fileTotalCount = (int) file.length();//Limit:int
        // Fewer than 8 bytes cannot hold the trailer.
        if (fileTotalCount < 8) {
            discard(f);
            return;
        }

        // the trailing 8 bytes hold the offset of the JSON block
        byte[] partitioBytes = ByteFetcher.readFileBytes(url, fileTotalCount - 8, 8);
        if (partitioBytes != null) {
            long offset = ByteUtils.bytesToLong(partitioBytes, 0, 7);
            // An offset equal to fileTotalCount - 8 gives an empty JSON block, which Gson turns
            // into null, so handleJson discards it.
            if (offset < 0 || offset > fileTotalCount - 8) {
                discard(f);
                return;
            }
            int startPosition = (int) offset;
            byte[] bytes = ByteFetcher.readFileBytes(url, startPosition, fileTotalCount - startPosition - 8);
            if (bytes != null) {
                FileOutputStream f2 = null;
                try {
                    handleJson(new String(bytes, "utf-8"), f);
                    File cd = new File(cacheDir);
                    if (!cd.exists()) {
                        cd.mkdirs();
                    }
                    f2 = new FileOutputStream(f);
                    DataOutputStream dataOutput = new DataOutputStream(f2);

                    // Masking here mirrors the unmasking in run, so the cache round-trips when
                    // compressEnabled stays the same.
                    byte[] finalBytes = Settings2.compressEnabled ? ByteUtils.applyXorMask(bytes):bytes;

                    dataOutput.write(finalBytes);
                    dataOutput.flush();
                    dataOutput.close();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                } finally {
                    if (f2 != null) {
                        try {
                            f2.flush();
                            f2.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            } else {
                discard(f);
            }
        } else {
            discard(f);
        }
    }


    /**
     * A first connection is used only to learn the total size; the trailer and the JSON block are
     * then fetched as two separate byte ranges.
     */
    private void download(File f) {

        FileOutputStream f2 = null;

        Logger.log("LoaderJsonForMacf--请求的Url = " + url);

        long start = System.currentTimeMillis();
        Logger.log("LoaderJsonForMacf--发起请求，时间点T0="+start);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        // getContentLength connects implicitly; -1 for an unknown length or a failed connection
        // falls into the size check below.
        int fileTotalCount = connection != null ? connection.getContentLength() : -1;

        if (connection != null) {
            connection.disconnect();
        }

        long end0 = System.currentTimeMillis();
        Logger.log("LoaderJsonForMacf--建立连接，时间点T1="+end0);

        if (fileTotalCount < 8) {
            discard(f);
            return;
        }

        // the trailing 8 bytes hold the offset of the JSON block
        byte[] partitioBytes = ByteFetcher.downloadRange(url, fileTotalCount - 8, fileTotalCount - 1);

        if (partitioBytes != null) {
            long offset = ByteUtils.bytesToLong(partitioBytes, 0, 7);
            if (offset < 0 || offset > fileTotalCount - 8) {
                discard(f);
                return;
            }
            int startPosition = (int) offset;

            // With offset 900 of 1000 bytes, this requests 900 to 991, the same 92 bytes that
            // loadLocal reads.
            byte[] bytes = ByteFetcher.downloadRange(url, startPosition, fileTotalCount - 8 - 1);

            if (bytes != null) {
                try {
                    handleJson(new String(bytes, "utf-8"), f);
                    File cd = new File(cacheDir);
                    if (!cd.exists()) {
                        cd.mkdirs();
                    }
                    f2 = new FileOutputStream(f);
                    DataOutputStream dataOutput = new DataOutputStream(f2);

                    byte[] finalBytes = Settings2.compressEnabled ? ByteUtils.applyXorMask(bytes):bytes;

                    dataOutput.write(finalBytes);
                    dataOutput.flush();
                    dataOutput.close();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                } finally {
                    if (f2 != null) {
                        try {
                            f2.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            } else {
                discard(f);
            }
        } else {
            discard(f);
        }
    }


    /**
     * Deleting the cache stops run from reusing a bad macf.js on the next load.
     */
    private void discard(File f) {
        FileManager.deleteRecursive(f);
        listener.onLoadFailed();
    }


    /**
     * A JsonParseException is only printed; it leaves the result null, which routes to discard.
     */
    private void handleJson(String jsonText, File file) {
        Logger.log("macf.json:" + jsonText);
        Gson gson = new Gson();
        FileStructure f = null;
        try {
            f = gson.fromJson(jsonText, FileStructure.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (f != null) {
            try {
                // A trimCache failure is caught so it cannot block delivery to onLoaded.
                FileManager.trimCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onLoaded(f);
        } else {
            discard(file);
        }
    }

}
