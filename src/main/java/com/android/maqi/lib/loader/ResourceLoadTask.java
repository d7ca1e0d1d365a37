/*
 * Drives the download of every picture and audio resource of a playback script, page by page. At
 * construction it builds, for each page, a table of the names that page still needs and stores it
 * in the shared FileManager.cacheTable under the page index as a string. Loader tasks placed on
 * TaskQueue remove names from those tables as they succeed. run walks the pages from mainPage to
 * the end, then again from page 0, and repeats until every table is gone; finishPage waits for
 * each page's table to empty before the walk moves on. Loader failures arrive through onMessage
 * and seeks through startFromPage, and both act on volatile flags that the loop thread reads.
 */
package com.android.maqi.lib.loader;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FileHead;
import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.bean.ScreensS;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader2.BitmapLoaderEngine;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ResourceLoadTask implements Runnable {

    private String savePath;
    private String resourceDir;
    private int mainPage;
    private int pageCount;
    private List<ScreensS> screens;
    private volatile boolean running;
    private volatile boolean finished;
    /**
     * seekPending and startIndex form a request from another thread: loadPages copies startIndex
     * when it clears seekPending, at the start of its next page.
     */
    private volatile boolean seekPending;
    private volatile int startIndex;
    /**
     * Set by onMessage(20001) when any loader fails; it is not tied to a page, so whichever page
     * finishPage is waiting on reacts to it.
     */
    private volatile boolean pageReady;
    private LoaderListener listener;
    private BitmapLoaderEngine.LoadCallback singleListener;
    private FileHead fileHead;
    private String logPrefix = "LoaderBitmapTask MACF--";

    public ResourceLoadTask(String savePath, String resourceDir, int mainPage, FileStructure data, LoaderListener cb) throws Exception {
        this.savePath = savePath;
        this.resourceDir = resourceDir;
        this.listener = cb;
        this.mainPage = mainPage;
        this.running = true;
        if (data == null) {
            throw new Exception("播放脚本文件为null");
        }
        this.initFromStructure(data);
    }

    private void initFromStructure(FileStructure data) {
        this.screens = data.getB();
        this.fileHead = data.getF();
        // The background sound is queued with no page table, so it never holds back a page's
        // completion.
        if (fileHead.Sound != null && fileHead.Sound.FileName != null && !"".equals(fileHead.Sound.FileName)) {
            Settings2.enableUpdate = fileHead.Sound.IsLoop;
            TaskQueue.add(new AudioLoadTask(savePath, resourceDir,
                    fileHead.Sound.FileName, null, this,
                    fileHead.Sound.ByteStart, fileHead.Sound.ByteLength));
        }
        this.pageCount = screens.size();
        for (int p = 0; p < pageCount; p++) {
            // Each name is stored as both key and value, so the table acts as a set: a picture
            // used by several frames is a single entry. Hashtable rejects null, so every frame
            // needs a non-null picture name and audio path.
            Hashtable ht = new Hashtable();
            ArrayList<FrameData> frames = screens.get(p).getMFrames();
            int frameCount = frames.size();
            for (int fi = 0; fi < frameCount; fi++) {
                FrameData frame = frames.get(fi);
                ArrayList<AudioData> audios = frame.getAudio();
                String picKey = frame.getPic();
                ht.put(picKey, picKey);
                int audioCount = audios != null ? audios.size() : 0;
                for (int ai = 0; ai < audioCount; ai++) {
                    String audioKey = audios.get(ai).getAudioPath();
                    ht.put(audioKey, audioKey);
                }
            }
            FileManager.cacheTable.put("" + p, ht);
        }
    }

    public void stop() {
        if (!this.finished) {
            this.running = false;
            TaskQueue.clear();
            // Takes the first key from a fresh enumeration each round until the shared table is
            // empty, which drops all remaining page work.
            while (FileManager.cacheTable.size() != 0) {
                Enumeration keys = FileManager.cacheTable.keys();
                String k = (String) keys.nextElement();
                if (k != null) {
                    FileManager.cacheTable.remove(k);
                }
            }
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void startFromPage(int index) {
        this.startIndex = index;
        this.seekPending = true;
        // While the loop thread is alive, loadPages picks up the seek. Once it has finished, a new
        // thread is started on this same object, and its first pass from mainPage is redirected at
        // once to index.
        if (this.isFinished()) {
            this.running = true;
            this.finished = false;
            new Thread(this).start();
        }
    }

    public void setSingleListener(BitmapLoaderEngine.LoadCallback cb) {
        this.singleListener = cb;
    }

    @Override
    public void run() {
        while (this.running) {
            // With mainPage 3 and five pages, the first pass covers pages 3 and 4. The pass from 0
            // then covers 0 to 2 and revisits any page whose table is still present.
            loadPages(mainPage);
            // A table is removed only after its page has fully loaded, so an empty cacheTable
            // means every page is done.
            if (FileManager.cacheTable.size() == 0) {
                this.running = false;
                TaskQueue.clear();
                listener.onFinish();
                Logger.log(logPrefix + "本章节所有文件已经下载完成！");
                break;
            }
            if (!this.running) {
                break;
            }
            loadPages(0);
        }
        this.finished = true;
    }

    private void loadPages(int startIndex) {
        int page = startIndex;
        while (page < pageCount && this.running) {
            // A seek takes effect between pages. An index that has no table is only logged and
            // skipped.
            if (this.seekPending) {
                this.seekPending = false;
                page = this.startIndex;
            }
            Hashtable<String, String> ht = (Hashtable<String, String>)
                    FileManager.cacheTable.get("" + page);
            // A missing table means the page was already completed and its table removed.
            if (ht != null) {
                List frames = screens.get(page).getMFrames();
                FrameData frame;
                for (Iterator it = frames.iterator(); it.hasNext(); ) {
                    if (!this.running) {
                        break;
                    }
                    frame = (FrameData) it.next();
                    String picName = frame.getPic();
                    // Every picture is queued, even ones already saved; the loader thread finds
                    // the existing file and just removes its name from ht.
                    TaskQueue.add(new BitmapLoaderThread(savePath, resourceDir,
                            picName, ht, this,
                            frame.getByteStart(), frame.getByteLength()));
                }
                for (int idx = 0; idx < frames.size() && this.running; idx++) {
                    List audios = ((FrameData) frames.get(idx)).getAudio();
                    if (audios != null && audios.size() > 0) {
                        for (Iterator ait = audios.iterator(); ait.hasNext(); ) {
                            AudioData ad = (AudioData) ait.next();
                            String audioName = ad.getAudioPath();
                            TaskQueue.add(new AudioLoadTask(savePath, resourceDir,
                                    audioName, ht, this,
                                    ad.getByteStart(), ad.getByteLength()));
                        }
                    }
                }
                try {
                    // Blocks until the page is done, stopped or failed. An exception for a missing
                    // listener is only printed, so the pass carries on.
                    this.finishPage(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log(logPrefix + "第" + page + "页所有文件已下载过了！");
            }
            page++;
        }
    }

    private void finishPage(int page)
            throws Exception {
        Hashtable<String, String> ht = (Hashtable<String, String>)
                FileManager.cacheTable.get("" + page);
        // Polls every 10 ms.
        while (ht != null && ht.size() != 0 && this.running) {
            if (!this.pageReady) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // a failed download restarts loading from this page, or reports the error when offline
                this.pageReady = false;
                if (ReaderController.getInstance().isNetworkAvailable()) {
                    // Called from the loop thread, startFromPage only sets the seek. After
                    // loadPages increments page, its next iteration jumps back, so a failure on
                    // page 2 re-queues page 2.
                    this.startFromPage(page);
                } else {
                    this.running = false;
                    listener.onError(page);
                }
                return;
            }
        }
        // A table that has not emptied here means running was cleared, so it stays in cacheTable
        // for a later pass.
        if (ht != null && ht.size() == 0) {
            FileManager.cacheTable.remove("" + page);
        } else {
            return;
        }
        // mainPage takes precedence: when it equals startIndex, only listener is told.
        if (this.mainPage == page) {
            if (this.listener != null) {
                listener.onStart();
            } else {
                throw new Exception("没有设置  MacfLoaderListeer");
            }
        } else if (this.startIndex == page) {
            if (this.singleListener != null) {
                singleListener.onBitmapLoaded(null);
            } else {
                throw new Exception("没有设置  singleImageLoaderListener");
            }
        }
        Logger.log(logPrefix + "第" + page + "页所有文件下载完成！");
    }

    public void onMessage(int what) {
        switch (what) {
            case 20001:
                // Only raises the flag; finishPage on the loop thread decides whether to retry or
                // stop.
                this.pageReady = true;
                break;
            case 20002:
                // 20002 re-queues the background sound only when the network is up, again with no
                // page table.
                if (ReaderController.getInstance().isNetworkAvailable()
                        && this.fileHead.Sound != null) {
                    String snd = this.fileHead.Sound.FileName;
                    if (snd != null) {
                        Settings2.enableUpdate = this.fileHead.Sound.IsLoop;
                        TaskQueue.add(new AudioLoadTask(this.savePath,
                                this.resourceDir, snd, null, this,
                                this.fileHead.Sound.ByteStart,
                                this.fileHead.Sound.ByteLength));
                    }
                }
                break;
        }
    }
}
