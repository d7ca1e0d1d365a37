/*
 * Worker run on the engine's thread pool for one LoadRequest. It reads the page bitmap from the
 * disk cache when the page has no cacheTable entry. It stores a hit in the engine's memory cache
 * and delivers it to the callback. On a miss it hands the page to ReaderController. In every case
 * it returns the dispatcher permit that TaskHandler took.
 */
package com.android.maqi.lib.loader2;

import android.graphics.Bitmap;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.maqi.lib.view.CartoonDrawData;
import com.android.maqi.lib.view.CartoonView;

import java.util.Hashtable;

class BitmapLoadTask implements Runnable {
    final BitmapLoaderEngine engine;
    final LoadRequest request;
    final BitmapLoaderEngine.LoadCallback callback;

    final CartoonDrawData viewInfo;
    final CartoonView view;


    BitmapLoadTask(BitmapLoaderEngine engine, LoadRequest request) {
        this.engine = engine;
        this.request = request;
        viewInfo = request.viewInfo;
        callback = request.callback;
        view = request.view;
    }

    @Override
    public void run() {

        Hashtable<String, String> hashtable = FileManager.cacheTable.get("" + viewInfo.pageIndex);

        Bitmap bitmap = null;
        // A non-empty cacheTable entry for the page skips the disk read entirely, so bitmap stays
        // null and the page goes to ReaderController.
        if (hashtable == null || hashtable.size() == 0) {
            bitmap = BitmapLoader.loadFromCache(viewInfo.picName);
        }

        Logger.log("BitmapLoaderEngine--hashtable.size():" + hashtable + "--bitmap:" + bitmap);
        // A recycled bitmap counts as a miss, so the page is loaded again by page index rather
        // than being shown unusable.
        if (bitmap == null || bitmap.isRecycled()) {
            ReaderController reader = ReaderController.getInstance();
            reader.setListener(request.callback);
            reader.startFromPage(viewInfo.pageIndex);

        } else {

            engine.cache.put(viewInfo.picName, bitmap);
            // The view may have been given a different picture while this task ran; the callback
            // fires only if its tag still names this picture, or if no view was given.
            if (view == null || ((CartoonDrawData) view.getTag()).picName.equals(viewInfo.picName)) {
                callback.onBitmapLoaded(bitmap);
            }

        }
        // Pairs with the acquire in TaskHandler; skipping it would leave the dispatcher blocked
        // once all permits are taken.
        engine.poolSemaphore.release();
        Logger.log("BitmapLoaderEngine--mSemaphoreThreadPool.release()");
    }
}
