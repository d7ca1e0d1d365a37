/*
 * Queues load and disk-save tasks and feeds them to a fixed pool of threadCount threads through a
 * dedicated looper thread. enqueueTask adds a task and posts a message to uiHandler, waiting on
 * startSignal the first time until LooperThread has created that handler. Each message makes
 * TaskHandler pull one task with takeTask, run it, and take a permit from poolSemaphore. Both task
 * types release that permit when they finish, so the dispatcher stalls once threadCount permits
 * are out.
 */
package com.android.maqi.lib.loader2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.maqi.lib.cache.Cache;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.maqi.lib.view.CartoonDrawData;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

/**
 * Description: 加载请求队列管理 Bitmap加载 写盘任务包括管理
 */
public class BitmapLoaderEngine {


    /**
     * 加载成功返回上层处理 加载失败采用去后台加载处理
     */
    public interface LoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }




    Cache<String, Bitmap> cache;

    ExecutorService threadPool;


    Handler uiHandler;


    /**
     * Sizes both the thread pool and poolSemaphore, so the permit count matches the number of
     * worker threads.
     */
    private int threadCount = 3;
    private LinkedList<Runnable> taskQueue;
    Semaphore poolSemaphore;
    /**
     * Starts with zero permits; LooperThread releases one after assigning uiHandler, and the first
     * enqueueTask consumes it.
     */
    Semaphore startSignal = new Semaphore(0);

    /**
     * With LIFO the most recently submitted request runs first.
     */
    private TaskOrder taskOrder = TaskOrder.LIFO;


    public BitmapLoaderEngine(Cache<String, Bitmap> cache) {
        this.cache = cache;

        this.threadPool = LoaderFactory.createThreadPool(threadCount);
        taskQueue = new LinkedList<>();
        poolSemaphore = new Semaphore(threadCount);
        startDispatcher();

    }


    @SuppressLint("HandlerLeak")
    private void startDispatcher() {
        new LooperThread(this).start();
    }



    /**
     * 提交加载请求
     */
    public void submitRequest(LoadRequest request) {
        Runnable task = createTask(request);
        enqueueTask(task);
    }

    /**
     * 交由ReaderController按页加载
     */
    public void cancelRequest(LoadRequest request) {
        ReaderController reader = ReaderController.getInstance();
        int pageIndex = request.view != null
                ? ((CartoonDrawData) request.view.getTag()).pageIndex
                : request.viewInfo.pageIndex;
        // Despite its name, this does not remove anything from the queue; it hands the page to
        // ReaderController, using the index from the view's tag when a view is present.
        reader.setListener(request.callback);
        reader.startFromPage(pageIndex);
    }


    /**
     * 保存到缓存和磁盘
     */
    public void cacheAndSave(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
        // Shares poolSemaphore with load tasks, so disk writes count against the same thread
        // limit.
        Runnable diskSaveTask = new DiskSaveTask(key, bitmap, poolSemaphore);
        enqueueTask(diskSaveTask);

    }


    /**
     * 添加任务到堆栈 等待分发线程就绪后通知分发
     */
    private synchronized void enqueueTask(Runnable r) {

        taskQueue.add(r);

        try {
            Logger.log("BitmapLoaderEngine--addTask:" + taskQueue.size());
            // Blocks the caller, while it holds this object's lock, until the looper thread has
            // published uiHandler; later calls skip this wait because uiHandler is already set.
            if (uiHandler == null)
                startSignal.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        uiHandler.sendEmptyMessage(0);

        Logger.log("BitmapLoaderEngine--addTask1");

    }

    /**
     * Called from the dispatcher thread once per message; FIFO takes the oldest task, LIFO the
     * newest, and any other order such as JUMP yields null.
     */
    final synchronized Runnable takeTask() {
        Runnable r;
        if (taskOrder == TaskOrder.FIFO) {
            r = taskQueue.removeFirst();
        } else if (taskOrder == TaskOrder.LIFO) {
            r = taskQueue.removeLast();
        } else {
            r = null;
        }
        return r;
    }



    private Runnable createTask(LoadRequest request) {
        return new BitmapLoadTask(this, request);
    }


}
