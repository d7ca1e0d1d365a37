/*
 * Shows a sequence of pages side by side and lets the user drag or fling between them, snapping to
 * a page with a Scroller. Pages with state -1 or 0 are drawn as one bitmap from BitmapManager. A
 * page with a positive state is animated frame by frame while its left edge sits at 0: each draw
 * composes its layers into an offscreen bitmap, starts audio due at that frame, scans its events
 * and reposts drawRunnable until frameCount reaches state. Touch, swipe, shake and sound events
 * active at the current frame are found by getEvents and run by executeEvent. setViewData must
 * come before measuring, and onDraw and scrollToPage use callbackHandler without a null check.
 */
package com.android.maqi.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.Events;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader2.BitmapLoaderEngine;
import com.android.maqi.lib.loader2.BitmapManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.maqi.lib.media.AnimateDrawer;
import com.android.maqi.lib.media.AudioPlayer;
import com.android.maqi.lib.media.AudioRecordThread;
import com.android.maqi.lib.media.ShakeSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ShakeSensor.ShakeListener so the shake sensor it creates can call onGesture, and
 * BitmapLoaderEngine.LoadCallback so a finished bitmap load can trigger a redraw.
 */
public class PageView extends View implements ShakeSensor.ShakeListener, BitmapLoaderEngine.LoadCallback {

    /**
     * Set in onMeasure from the measure specs; layoutPages scales every page to viewWidth.
     */
    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    private Handler callbackHandler;
    /**
     * One AnimateDrawer per entry of the animated page's frames list, indexed the same way as
     * audioPlayers and pageBitmaps.
     */
    private AnimateDrawer[] pageLayers;
    /**
     * Null means the animated page must be initialised on the next draw; it is also set back to
     * null when the page's audio files are missing.
     */
    private Bitmap[] pageBitmaps;
    /**
     * The page last drawn with its left edge at 0; getEvents and isInZone read it together with
     * frameCount.
     */
    private CartoonDrawData currentData;
    private GestureDetector gestureDetector;
    /**
     * Current animation frame of currentData, compared with audio start times, event time ranges
     * and data.state.
     */
    private int frameCount;
    private ArrayList<CartoonDrawData> viewData;
    private Context context;
    private RectF currentRect;
    /**
     * Position in currentData.events where onDraw starts its event scan; getEvents and
     * executeEvent move it.
     */
    private int eventIndex;
    /**
     * Target frame length in milliseconds; onDraw subtracts the time a frame took to draw.
     */
    private int frameDelay = 40;
    /**
     * Toggled by an event with doing 2; while false, onDraw draws the frame and stops the
     * animation loop.
     */
    private boolean eventEnabled = true;
    private AudioPlayer[] audioPlayers;
    private boolean paused = false;
    private Vibrator vibrator;
    private AudioRecordThread soundTimer;
    /**
     * Both are set in onMeasure from the shorter side of the view.
     */
    private int pageGap;
    private int flingThreshold;
    /**
     * Set during the event scan when an event at this exact frame has a nonzero condition; the
     * draw then returns without showing or scheduling a frame.
     */
    private boolean pendingEvent;
    /**
     * Window of pages drawn, from startIndex inclusive to endIndex exclusive, covering the current
     * page and one neighbour on each side.
     */
    int startIndex;
    int endIndex;
    /**
     * True once a static page has been drawn, false while an animated page plays; onScroll and
     * onFling only move pages when it is true.
     */
    private boolean pageDrawn;

    // Screen rectangles of all pages, laid out side by side with a gap between them.
    ArrayList<RectF> pageRects = new ArrayList<>();
    /**
     * 1 after a drag, 2 after a fast fling, -1 once ACTION_UP has handled the gesture. It starts
     * at 0, so the snap in onDraw stays off until the first gesture ends.
     */
    private int scrollState;
    /**
     * Pending horizontal shift of all pages; adjustPages applies it once and resets it to 0.
     */
    private float scrollOffsetX;
    /**
     * Scroller position already applied, so each animation step shifts the pages only by the
     * difference.
     */
    private float lastScrollX;
    /**
     * Finger travel along x during the current drag; scrollToPage compares it with the threshold
     * and clears it.
     */
    private float slideOffsetX;
    /**
     * Pending vertical shift, used only when the current page is taller than the view.
     */
    private float slideOffsetY;
    private ShakeSensor eventVibrator;
    int pageCount;
    /**
     * Set when a swipe goes past the last page; onDraw consumes it after the snap.
     */
    private boolean reachedEnd;
    int currentPage;
    /**
     * Last page index reported to the host with message 501.
     */
    private int lastPage;
    Scroller scroller;
    private float zoomScale = 1.0f;
    /**
     * Alternates between successive end-of-book swipes, so onDraw sends 500 the first time and 502
     * the next.
     */
    private boolean flipFlag;

    /**
     * Each constructor builds the gesture detector, the scroller and an anti-aliased,
     * bitmap-filtering paint. No page data is set, so setViewData must be called before the view
     * is measured.
     */
    public PageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        scroller = new Scroller(context);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.context = context;
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        scroller = new Scroller(context);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        this.context = context;
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        scroller = new Scroller(context);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.context = context;
    }

    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Stops vibration, the shake sensor, recording and every audio player. It also empties
     * pageRects so the next layout creates fresh rectangles.
     */
    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (eventVibrator != null) {
            eventVibrator.unregister();
            eventVibrator = null;
        }
        if (soundTimer != null) {
            soundTimer.stopRecording();
            soundTimer = null;
        }
        pageRects.removeAll(pageRects);
        if (audioPlayers != null) {
            int len = audioPlayers.length;
            for (int i = 0; i < len; i++) {
                // No null check is needed because initPageLayers fills every slot of audioPlayers.
                audioPlayers[i].stop();
            }
        }
    }

    public void setSelection(int i) {
        Logger.log("PageView----jumpPage:" + i);
        // Clearing pageBitmaps makes the next onDraw rebuild layers, players and bitmaps for the
        // new page. A page scroll under way stops and the next draw moves the page to 0; before
        // the first layout there are no rects yet, and onMeasure places the page.
        pageBitmaps = null;
        currentPage = i;
        scroller.forceFinished(true);
        lastScrollX = 0;
        if (!pageRects.isEmpty()) {
            // Example: if page i has left 1460, the offset -1460 makes the next adjustPages move
            // it to left 0 and shift every other page by the same amount.
            scrollOffsetX = -pageRects.get(i).left;
        }
        invalidate();
    }


    /**
     * Replaces the page list and sets pageCount, which bounds page navigation. It clears the old
     * rectangles so layoutPages builds one for each new page.
     */
    public void setViewData(ArrayList<CartoonDrawData> drawData) {
        this.viewData = drawData;
        pageCount = viewData.size();
        if (pageRects != null) {
            pageRects.clear();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Page gap and swipe threshold are scaled to the shorter side of the view.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (viewHeight > viewWidth) {
            // Example: a 720 px wide portrait view gives a threshold of 140 and a gap of 20; a
            // 1080 px wide one gives 210 and 30.
            flingThreshold = viewWidth * 140 / 720;
            pageGap = viewWidth * 20 / 720;
        } else {
            flingThreshold = viewHeight * 140 / 720;
            pageGap = viewHeight * 20 / 720;
        }
        // Runs on every measure pass, so the current page is realigned to the left edge and any
        // vertical offset of a tall page is reset.
        layoutPages(currentPage);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Scales each page to the view width, keeping its aspect ratio, and places it pageGap to the
     * right of the previous one, starting from page 0 at left 0. Rectangles already in the list
     * are updated in place, and missing ones are appended. It needs a non-empty viewData and a
     * startPage within range.
     */
    private void layoutPages(int startPage) {
        int count = viewData.size();
        for (int i = 0; i < count; i++) {
            RectF pageRect = i < pageRects.size() ? pageRects.get(i) : new RectF();
            float left = 0;
            float top = 0;
            float right;
            float bottom;
            CartoonDrawData pageData = viewData.get(i);
            if (i == 0) {
                // A view that is relatively wider than the page makes the scaled page taller than
                // the view, so it is pinned at the top and can slide vertically. Example: a
                // 1000x2000 page in a 720x1280 view becomes 1440 high (integer arithmetic) with
                // top 0.
                if ((float) viewWidth / viewHeight > (float) pageData.width / pageData.height) {
                    right = viewWidth;
                    top = 0;
                    bottom = pageData.height * viewWidth / pageData.width;

                } else {
                    right = viewWidth;
                    // Otherwise the page is centred vertically. Example: a 1000x1500 page in a
                    // 720x1280 view is 1080 high, with top (1280-1080)/2 = 100 and bottom 1180.
                    top = (viewHeight - pageData.height * viewWidth / pageData.width) / 2;
                    bottom = (pageData.height * viewWidth / pageData.width) + top;
                }

            } else {
                RectF preRect = pageRects.get(i - 1);
                if ((float) viewWidth / viewHeight > (float) pageData.width / pageData.height) {
                    left = preRect.right + pageGap;
                    top = 0;
                    right = viewWidth + left;
                    bottom = pageData.height * viewWidth / pageData.width;

                } else {
                    left = preRect.right + pageGap;
                    right = viewWidth + left;
                    top = (viewHeight - pageData.height * viewWidth / pageData.width) / 2;
                    bottom = (pageData.height * viewWidth / pageData.width) + top;
                }

            }
            pageRect.set(left, top, right, bottom);
            if (i >= pageRects.size()) {
                pageRects.add(pageRect);
            }
        }

        // Shifts everything so startPage lands at left 0 and applies that shift straight away.
        scrollOffsetX = -pageRects.get(startPage).left;
        adjustPages();
    }

    /**
     * Shifts every page by the pending horizontal scroll and, when the
     * current page is taller than the view, applies its vertical offset
     * clamped to the view edges.
     */
    private void adjustPages() {
        int count = viewData.size();
        for (int i = 0; i < count; i++) {
            RectF pageRect = pageRects.get(i);
            float offsetY = 0;

            // Page 0 is handled first, so this clamp limits the shift of every page: the row can
            // never move right of the left edge at the first page.
            if (i == 0 && pageRect.left + scrollOffsetX > 0) {
                scrollOffsetX = -pageRect.left;
            }

            // Clamps the slide so the top never goes below 0 and the bottom never rises above
            // viewHeight. Example: bottom 1440, view 1280, slide -200 gives 1240 < 1280, so
            // offsetY becomes -160 and the bottom lines up with the view.
            if (pageRect.height() > viewHeight && i == currentPage) {
                if (pageRect.top + slideOffsetY > 0) {
                    offsetY = -pageRect.top;

                } else if (pageRect.bottom + slideOffsetY < viewHeight) {
                    offsetY = viewHeight - pageRect.bottom;

                } else {
                    offsetY = slideOffsetY;

                }
                // The vertical slide is used up in this pass, so later drags add only new
                // movement.
                slideOffsetY = 0;
            }

            pageRect.set(pageRect.left + scrollOffsetX, pageRect.top + offsetY, pageRect.left + scrollOffsetX + pageRect.width(), pageRect.top
                    + offsetY + pageRect.height());
        }
        scrollOffsetX = 0;
    }

    /**
     * Example: page 0 draws [0, 2). Page 5 of 6 draws [4, 6), clamped from 7. With a single page
     * the window is [0, 1).
     */
    private void updatePageRange() {
        if (currentPage <= 0) {
            startIndex = 0;
            endIndex = currentPage + 2;
        } else {
            startIndex = currentPage - 1;
            endIndex = currentPage + 2;
        }
        if (endIndex > pageCount) {
            endIndex = pageCount;
        }

    }

    /**
     * Stops the previous page's players, then creates one drawer and one player for each entry of
     * data.frames. Entry j's bitmap in pageBitmaps is drawn by pageLayers[j], and its audio plays
     * on audioPlayers[j].
     */
    private void initPageLayers(CartoonDrawData data) {
        if (audioPlayers != null) {
            for (AudioPlayer player : audioPlayers) {
                if (player != null) {
                    player.stop();
                }
            }
        }
        int len = data.frames.size();
        pageLayers = new AnimateDrawer[len];
        audioPlayers = new AudioPlayer[len];
        for (int i = 0; i < len; i++) {
            pageLayers[i] = new AnimateDrawer(data.frames.get(i),
                    data.width, data.height);
            audioPlayers[i] = new AudioPlayer();
        }
    }

    /**
     * Posts flipRunnable to the view's message queue without delay.
     */
    public void refresh() {
        post(flipRunnable);
    }

    boolean flipLocked;

    public void lockFlip() {
        flipLocked = true;
    }

    /**
     * Clears the lock and schedules flipRunnable after the configured timeout.
     */
    public void unlockFlip() {
        flipLocked = false;
        postDelayed(flipRunnable, Settings2.timeout);
    }

    /**
     * Audio pauses at once. The current frame is still drawn, but onDraw stops scheduling further
     * frames while paused is true.
     */
    public void pause() {
        pauseAudio();
        paused = true;
    }

    /**
     * The redraw restarts the frame loop that pause stopped.
     */
    public void resume() {
        resumeAudio();
        paused = false;
        postInvalidate();
    }

    private void pauseAudio() {
        if (audioPlayers != null) {
            for (int i = 0; i < audioPlayers.length; i++) {
                if (audioPlayers[i] != null) {
                    audioPlayers[i].pause();
                }
            }
        }
    }

    private void resumeAudio() {
        if (audioPlayers != null) {
            for (int i = 0; i < audioPlayers.length; i++) {
                if (audioPlayers[i] != null) {
                    audioPlayers[i].resume();
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Black shows through the gaps between pages and above and below pages that are shorter
        // than the view.
        canvas.drawColor(Color.BLACK);

        // Pending scroll is applied before anything reads a rectangle, and the draw window is then
        // computed from the current page.
        adjustPages();
        updatePageRange();


        for (int i = startIndex; i < endIndex; i++) {

            CartoonDrawData data = viewData.get(i);

            RectF pageRect = pageRects.get(i);
            Logger.log("PageView---srcRect.left=" + pageRect.left + "--viewData.stateValue=" + data.state);

            // State -1 or 0 means a static page. A positive state is the frame count at which the
            // page's animation ends.
            if (data.state == -1 || data.state == 0) {
                // Passes this view as the load callback. A null result means the bitmap is not
                // ready yet, so a placeholder is drawn and onBitmapLoaded triggers the redraw.
                Bitmap bitmap = BitmapManager.getInstance().loadBitmap(this, data);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, pageRect, paint);

                } else {

                    bitmap = Bitmap.createBitmap((int) pageRect.width(), (int) pageRect.height(), Bitmap.Config.ARGB_4444);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    bitmapCanvas.drawARGB(255, 243, 239, 221);
                    canvas.drawBitmap(bitmap, null, pageRect, null);
                }
                pageDrawn = true;
                // Only a static page at the left edge becomes current, and its frame count
                // restarts at 0 so getEvents matches that page's events from the start.
                if (!data.equals(currentData) && pageRect.left == 0) {
                    currentData = data;
                    currentRect = pageRect;
                    frameCount = 0;
                }


            } else if (data.state > 0) {

                // An animated page plays only when its left edge is exactly 0; anywhere else it
                // shows the placeholder. Message 777 is sent on every frame of playback.
                if (pageRect.left == 0) {
                    pageDrawn = false;
                    callbackHandler.obtainMessage(777).sendToTarget();
                    // Moving to a different animated page restarts its frame count and event scan
                    // and forces its layers and bitmaps to be rebuilt.
                    if (!data.equals(currentData)) {
                        currentData = data;
                        currentRect = pageRect;
                        frameCount = 0;
                        eventIndex = 0;
                        pageBitmaps = null;
                    }


                    // Marks the start of the frame so the delay before the next frame can make up
                    // for the drawing time.
                    long timeBefore = System.currentTimeMillis();
                    /** Initialise the page if it hasn't yet been initialised */
                    if (pageBitmaps == null) {
                        initPageLayers(data);


                        pageBitmaps = BitmapManager.getInstance().loadBitmaps(this, data);
                        // Without its audio files the page is left uninitialised: the placeholder
                        // is drawn and the next draw tries to initialise it again.
                        if (!FileManager.hasAudioFiles(data.frames)) {

                            pageBitmaps = null;
                        }
                    }
                    Logger.log("PageView--bitmaps:" + pageBitmaps + "--pagenum:" + data.pageIndex);

                    /** Full frame bitmap which will be drawn to canvas */
                    if (pageBitmaps != null) {
                        // The frame is composed at the page's own pixel size and then scaled into
                        // pageRect when drawn.
                        Bitmap fullFrameBitmap = Bitmap.createBitmap(data.width, data.height, Bitmap.Config.ARGB_4444);
                        Canvas bitmapCanvas = new Canvas(fullFrameBitmap);
                        /** Draw onto the bitmap first, then the bitmap onto the canvas. */
                        int length = pageLayers.length;
                        for (int j = 0; j < length; j++) {
                            // Each layer draws its own bitmap at frameCount, and any of its audio
                            // clips whose start time equals frameCount starts on that layer's
                            // player.
                            pageLayers[j].draw(bitmapCanvas, pageBitmaps[j], frameCount);
                            List<AudioData> audios = data.frames.get(j).getAudio();
                            if (audios != null && audios.size() > 0) {
                                for (AudioData audio : audios) {
                                    Logger.log("audio.getStime()=" + audio.getStime() + "  mCount=" + frameCount);
                                    if (audio.getStime() == frameCount) {
                                        audioPlayers[j].play(audio.getAudioPath());
                                    }
                                }
                            }
                        }

                        if (data.events != null && data.events.size() > 0) {
                            Logger.log("PageView----mCount:" + frameCount + " mEventNum:" + eventIndex);
                            // Scans from eventIndex. An event that starts and ends at this exact
                            // frame with doing 0 or 10 ends the scan. Other events arm the shake
                            // and sound sensors. A single-frame event with condition 0, or any
                            // other event while events are disabled, draws this frame and returns
                            // without scheduling the next, so playback waits for an event to
                            // redraw.
                            int len = data.events.size();
                            int e = this.eventIndex;
                            for (; e < len; e++) {
                                Events event = data.events.get(e);
                                if (frameCount == event.getStartTime() && frameCount == event.getEndTime()) {
                                    if (event.getDoing() == 0 || event.getDoing() == 10) {
                                        break;
                                    }
                                    checkVibration();
                                    checkSound();


                                    if (event.getCondition() == 0) {
                                        canvas.drawBitmap(fullFrameBitmap, null, pageRect, paint);
                                        return;
                                    } else {
                                        pendingEvent = true;
                                        continue;
                                    }

                                } else {
                                    checkVibration();
                                    checkSound();
                                    if (!eventEnabled) {
                                        canvas.drawBitmap(fullFrameBitmap, null, pageRect, paint);
                                        return;

                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }

                        // A matched single-frame event with a condition leaves this draw without
                        // showing the frame or scheduling another one.
                        if (pendingEvent) {
                            pendingEvent = false;
                            return;
                        } else {
                            canvas.drawBitmap(fullFrameBitmap, null, pageRect, paint);
                        }


                        if (paused) {
                            return;
                        }
                        long timeAfter = System.currentTimeMillis();
                        // The last frame has been reached. The host gets 666 with the 1-based page
                        // number and the page count, and state 0 turns the page static. The final
                        // frame is cached under a screen name recorded in data.picName. The
                        // decrement cancels the increment below, so frameCount stays on the last
                        // frame.
                        if (data.state == frameCount) {
                            callbackHandler.obtainMessage(666, currentPage + 1, pageCount).sendToTarget();
                            data.state = 0;
                            frameCount--;
                            eventIndex = 0;
                            pageBitmaps = null;

                            String fileName;
                            if (Settings2.compressEnabled) {
                                fileName = FileNameEncoder.encode("screen" + data.pageIndex);

                            } else {
                                fileName = "screen" + data.pageIndex;
                            }
                            Logger.log("PageView--fileName:" + fileName);
                            data.picName = fileName;
                            BitmapManager.getInstance().putBitmap(fileName, fullFrameBitmap);
                            if (eventVibrator != null) {
                                eventVibrator.unregister();
                            }
                            if (soundTimer != null) {
                                soundTimer.stopRecording();
                            }
                        }
                        // Only reached while playing, so each scheduled draw shows the next frame.
                        frameCount++;


                        long delayMillis = 0;
                        // Example: with the 40 ms target, a frame that took 15 ms waits 25 ms, and
                        // one that took 55 ms is posted at once.
                        if (timeAfter - timeBefore > frameDelay) {
                            delayMillis = 0;
                        } else {
                            delayMillis = frameDelay - (timeAfter - timeBefore);
                        }
                        postDelayed(drawRunnable, delayMillis);
                        Logger.log("PageView----mCount:" + frameCount + "--stateValue:" + data.state + "---delayMillis:" + delayMillis);
                    } else {
                        // Placeholder in the same colour as the static case, shown while the
                        // animated page has no bitmaps.
                        Bitmap bitmap = Bitmap.createBitmap((int) pageRect.width(), (int) pageRect.height(), Bitmap.Config.RGB_565);
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        bitmapCanvas.drawARGB(255, 243, 239, 221);
                        canvas.drawBitmap(bitmap, null, pageRect, null);
                    }
                } else {
                    Bitmap bitmap = Bitmap.createBitmap((int) pageRect.width(), (int) pageRect.height(), Bitmap.Config.RGB_565);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    bitmapCanvas.drawARGB(255, 243, 239, 221);
                    canvas.drawBitmap(bitmap, null, pageRect, null);
                }

            }
        }

        // While the snap animation runs, each draw applies only the scroller's movement since the
        // last step. Example: positions 300 then 520 shift the pages by 220.
        if (scroller.computeScrollOffset()) {
            scrollOffsetX = scroller.getCurrX() - lastScrollX;
            lastScrollX = scroller.getCurrX();
            Logger.log("PageView--mOnceScrollX:" + scrollOffsetX);
            invalidate();
        } else {
            // When Settings2.enableNet is set there is no snapping: once a static page is drawn
            // and the scroller has stopped, flipRunnable is posted after the timeout. Otherwise
            // the snap runs only after a gesture has been released.
            if (Settings2.enableNet || scrollState != -1) {

                if (Settings2.enableNet && scroller.isFinished() && pageDrawn) {
                    lastScrollX = 0;
                    postDelayed(flipRunnable, Settings2.timeout);
                }
            } else {
                // Snap to the page whose left edge is closest to the view's left edge.
                lastScrollX = 0;
                float minLeft = pageRects.get(startIndex).left;
                int next = startIndex;
                for (int i = (startIndex + 1); i < endIndex; i++) {
                    RectF pageRect = pageRects.get(i);
                    if (Math.abs(minLeft) > Math.abs(pageRect.left)) {
                        minLeft = pageRect.left;
                        next = i;
                    }
                }
                // When no page sits exactly at the edge, the pages shift so the nearest one does,
                // and the redraw draws them there.
                if (Math.abs(minLeft) > 0) {
                    scrollOffsetX = -pageRects.get(next).left;
                    invalidate();
                }

                // A swipe past the last page sends 500 the first time and 502 the next,
                // alternating through flipFlag.
                if (reachedEnd) {
                    reachedEnd = false;
                    if (flipFlag) {
                        flipFlag = false;
                        callbackHandler.sendEmptyMessage(502);
                    } else {
                        flipFlag = true;
                        callbackHandler.sendEmptyMessage(500);
                    }
                }
            }

        }


        // Tells the host the new page index once per change, after the page has been drawn.
        if (lastPage != currentPage) {
            lastPage = currentPage;
            callbackHandler.obtainMessage(501, lastPage).sendToTarget();
        }
    }

    /**
     * Only acts if an event with condition 10, 14, 15, 16 or 17 is active at frameCount. The
     * sensor is put in mode 10 when a condition-10 event is active and in mode 0 otherwise. The
     * vibrator is fetched here because onGesture uses it for type 10. Each getEvents call that
     * matches also moves eventIndex.
     */
    private void checkVibration() {

        if (getEvents(10) != null || getEvents(16) != null || getEvents(17) != null ||
                getEvents(14) != null || getEvents(15) != null) {
            if (eventVibrator == null) {
                eventVibrator = new ShakeSensor(context);
                eventVibrator.setListener(PageView.this);
                if (getEvents(10) != null) {
                    eventVibrator.setMode(10);

                } else {
                    eventVibrator.setMode(0);

                }
            } else {
                if (getEvents(10) != null) {
                    eventVibrator.setMode(10);
                } else {
                    eventVibrator.setMode(0);

                }
                eventVibrator.register();
            }
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            }
        }
    }

    /**
     * Starts a recording thread whose messages go to a PageViewHandler when an event with
     * condition 11 is active at the current frame.
     */
    private void checkSound() {

        if (getEvents(11) != null) {
            if (soundTimer == null || !soundTimer.isAlive()) {
                // A thread that has ended cannot start again, so it is replaced.
                soundTimer = new AudioRecordThread(new PageViewHandler(this));
                soundTimer.start();
            } else {
                soundTimer.start();
            }
        }
    }

    /**
     * onDraw posts drawRunnable for the next animation frame; refresh, unlockFlip and the network
     * branch of onDraw post flipRunnable.
     */
    Runnable drawRunnable = new PageViewRefresher(this);
    Runnable flipRunnable = new PageViewScroller(this);

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release is handled after the detector sees the event; scrollState picks between the
        // drag rule (flingThreshold, 500 ms) and the fling rule (any movement, 150 ms).
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (scrollState) {
                case 1:
                    scrollToPage(flingThreshold, 500);
                    scrollState = -1;
                    break;

                case 2:
                    scrollToPage(1, 150);
                    scrollState = -1;
                    break;
            }
        }
        // The touch is always consumed so this view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Message 888 is sent first. A net drag right beyond the threshold goes back one page and a
     * drag left goes forward. Anything shorter springs back to the current page. The scroll
     * distance is minus the target's current left, so the scroller brings it to 0. Example:
     * threshold 140 and a drag of +200 from page 3 scrolls to page 2.
     */
    private void scrollToPage(int flingThreshold, int duration) {
        callbackHandler.obtainMessage(888).sendToTarget();
        if (slideOffsetX > flingThreshold) {

            currentPage--;
            if (currentPage >= 0) {
                int scrollX;
                scrollX = (int) -pageRects.get(currentPage).left;
                scroller.startScroll(0, 0, scrollX, 0, duration);
            } else {
                // No scroll is needed at page 0 because adjustPages has already kept page 0 from
                // moving past the left edge.
                currentPage = 0;
            }
        } else if (slideOffsetX < -flingThreshold) {
            currentPage++;
            if (currentPage < pageCount) {
                int scrollX;
                scrollX = -(int) pageRects.get(currentPage).left;
                scroller.startScroll(0, 0, scrollX, 0, duration);
            } else {
                // Swiping past the last page stays on the last page, scrolls it back into place
                // and flags reachedEnd for onDraw.
                currentPage = pageCount - 1;
                reachedEnd = true;
                int scrollX;
                scrollX = -(int) pageRects.get(currentPage).left;
                scroller.startScroll(0, 0, scrollX, 0, duration);
            }
        } else {
            int scrollX;
            scrollX = (int) -pageRects.get(currentPage).left;
            scroller.startScroll(0, 0, scrollX, 0, duration);
        }
        slideOffsetX = 0;
        invalidate();
    }


    /**
     * Called by the shake sensor and runs the current events whose condition equals the type. For
     * type 10 the pattern waits 500 ms, vibrates 200 ms, pauses 200 ms and vibrates 200 ms without
     * repeating.
     */
    @Override
    public void onGesture(int eventType) {
        Logger.log("PageView----eventType:" + eventType);
        switch (eventType) {

            case 10:
                vibrator.vibrate(new long[]{500, 200, 200, 200}, -1);
                dispatchEvents(eventType);
                break;

            case 14:
                dispatchEvents(eventType);
                break;

            case 15:
                dispatchEvents(eventType);
                break;

            case 16:
                dispatchEvents(eventType);
                break;

            case 17:
                dispatchEvents(eventType);
                break;
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches. It collects events of
     * currentData whose start to end range includes frameCount and whose condition equals
     * eventType. Each match sets eventIndex, so it ends at the last match. Example: at frame 12,
     * events spanning 10-20 and 0-5 with condition 1 give only the first.
     */
    private ArrayList<Events> getEvents(int eventType) {
        ArrayList<Events> eventsList = null;
        if (currentData != null && currentData.events != null) {
            int len = currentData.events.size();
            for (int i = 0; i < len; i++) {
                if (frameCount >= currentData.events.get(i).getStartTime() &&
                        frameCount <= currentData.events.get(i).getEndTime()) {
                    if (eventType == currentData.events.get(i).getCondition()) {
                        if (eventsList == null) {
                            eventsList = new ArrayList<>();
                        }
                        eventIndex = i;
                        eventsList.add(currentData.events.get(i));
                    }

                }
            }
        }
        return eventsList;
    }

    final void dispatchEvents(int eventType) {
        ArrayList<Events> eventsList = getEvents(eventType);
        Logger.log("PageView-- getEvents:" + eventsList + "--eventType:" + eventType);
        if (eventsList != null) {
            int len = eventsList.size();
            for (int i = 0; i < len; i++) {
                Events event = eventsList.get(i);
                executeEvent(event);
            }
        }
    }

    /**
     * Each zone is "x,y,w,h" in page pixels, scaled by the rectangle-to-page ratio. y also adds
     * currentRect.top; x is only scaled. Example: page 1000x1500, rect 720x1080 with top 100, and
     * zone "100,200,300,400" gives x 72, y 244, w 216 and h 288.
     */
    private boolean isInZone(List<String> zones, float downX, float downY) {
        Logger.log("PageView----containZone--");
        int len = zones.size();
        for (int i = 0; i < len; i++) {
            String[] zone = zones.get(i).split(",");
            int offsetX = 0;
            int offsetY = 0;
            int width = 0;
            int height = 0;
            if (zone.length > 1) {

                offsetX = (int) (Integer.parseInt(zone[0]) * (currentRect.width() / currentData.width));
                offsetY = (int) (Integer.parseInt(zone[1]) * (currentRect.height() / currentData.height) + currentRect.top);
                width = (int) (Integer.parseInt(zone[2]) * (currentRect.width() / currentData.width));
                height = (int) (Integer.parseInt(zone[3]) * (currentRect.height() / currentData.height));

                if (downX >= offsetX && downX <= (offsetX + width)) {
                    if (downY >= offsetY && downY <= (offsetY + height)) {

                        Logger.log("PageView----X:" + offsetX + "--Y:" + offsetY + "--W:" + width + "--H:" + height + "--xx:" + downX + "--yy:" + downY);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The parameters read here are decimal integer strings, except for doing 13 where the
     * parameter is the message text. Doing 0 redraws, 2 toggles events, 3 to 5 and 10 jump to a
     * frame, 6 to 8 open a page at a frame, and 13 shows a message.
     */
    private void executeEvent(Events event) {
        if (event != null) {
            Logger.log("PageView--actionDoing:" + event.getDoing());
            switch (event.getDoing()) {

                case 0:

                    postInvalidate();
                    break;

                case 2:
                    eventEnabled = !eventEnabled;
                    // Redrawing only when events are enabled again restarts the frame loop that
                    // onDraw stopped while they were disabled.
                    if (eventEnabled) {
                        postInvalidate();
                    }
                    break;

                case 3:
                case 4:
                case 5:

                    frameCount = Integer.valueOf((String) event.getDoingParameters().get(0));

                    // Assumes events sorted by start time and resumes the scan at the event whose
                    // start lies at or before the new frame. Example: starts 0, 30, 60 and a jump
                    // to 45 give eventIndex 1. With no bracketing pair, eventIndex is unchanged.
                    for (int j = 1, count = currentData.events.size(); j < count; j++) {
                        Events preEvent = currentData.events.get(j);
                        Events postEvent = currentData.events.get(j - 1);
                        if (frameCount <= preEvent.getStartTime() && frameCount >= postEvent.getStartTime()) {
                            eventIndex = j - 1;
                            break;
                        }
                    }

                    if (eventVibrator != null) {
                        eventVibrator.unregister();
                    }
                    if (soundTimer != null) {
                        soundTimer.stopRecording();
                    }
                    postInvalidate();
                    break;

                case 6:
                case 7:
                case 8:

                    if (eventVibrator != null) {
                        eventVibrator.unregister();
                    }
                    if (soundTimer != null) {
                        soundTimer.stopRecording();
                    }

                    // setSelection clears pageBitmaps, so the target page is rebuilt on the next
                    // draw.
                    int page = Integer.valueOf((String) event.getDoingParameters().get(0));
                    setSelection(page);
                    // Made current here so the next draw keeps the requested frame.
                    currentData = viewData.get(page);
                    if (!pageRects.isEmpty()) {
                        currentRect = pageRects.get(page);
                    }
                    eventIndex = 0;

                    frameCount = Integer.valueOf((String) event.getDoingParameters().get(1));
                    postInvalidate();
                    break;


                case 10:
                    // Unlike doing 3 to 5, this jump leaves eventIndex and the sensors unchanged.
                    frameCount = Integer.valueOf((String) event.getDoingParameters().get(0));
                    postInvalidate();
                    break;

                case 13:


                    String tips = (String) event.getDoingParameters().get(0);
                    ReaderController.getInstance().showMessage(tips);
                    break;
            }
        }
    }

    /**
     * postInvalidate rather than invalidate, so the callback may arrive on any thread.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        postInvalidate();
    }

    /**
     * Keeps the touch-down point and the travel of each gesture. gestureTriggered allows at most
     * one swipe event per gesture.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        private float downX;
        private float downY;
        float slideX;
        float slideY;
        boolean gestureTriggered;

        @Override
        public boolean onDown(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
            slideX = 0;
            slideY = 0;
            gestureTriggered = false;
            // Condition-2 events fire on touch down: those without zones always fire, the others
            // only when the touch is inside a zone.
            ArrayList<Events> events = getEvents(2);
            if (events != null) {

                for (int i = 0, len = events.size(); i < len; i++) {
                    Events event1 = events.get(i);
                    List<String> zones = event1.getConditionParameters();
                    if (zones == null || zones.size() == 0) {
                        executeEvent(event1);
                    } else if (isInZone(zones, downX, downY)) {
                        executeEvent(event1);
                    }
                }
            }

            return super.onDown(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // A centre tap sends 300. Both the down and up points must lie in the middle half of
            // the width and the middle third of the height, less than 10 px apart. Example: in a
            // 720x1280 view, x must lie in (180, 540) and y in (426, 853).
            if (downX > getWidth() / 4 && downX < getWidth() * 3 / 4) {
                if (downY > getHeight() / 3 && downY < getHeight() * 2 / 3) {
                    if (x > getWidth() / 4 && x < getWidth() * 3 / 4) {
                        if (y > getHeight() / 3 && y < getHeight() * 2 / 3) {
                            if (Math.sqrt(Math.pow((x - downX), 2) + Math.pow((y - downY), 2)) < 10) {
                                if (callbackHandler != null) {
                                    callbackHandler.obtainMessage(300).sendToTarget();
                                }
                            }

                        }
                    }
                }
            }
            // Condition-3 events are checked only when no condition-1 event is active.
            ArrayList<Events> events = getEvents(1);
            if (events == null) {
                events = getEvents(3);
            }
            if (events != null) {

                for (int i = 0, len = events.size(); i < len; i++) {
                    Events event1 = events.get(i);
                    List<String> zones = event1.getConditionParameters();
                    if (zones == null || zones.size() == 0) {
                        executeEvent(event1);
                    } else if (isInZone(zones, x, y)) {
                        executeEvent(event1);
                    }
                }
            }
            return super.onSingleTapUp(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // Condition-5 events fire on a long press, filtered by zone in the same way as taps.
            ArrayList<Events> events = getEvents(5);
            if (events != null) {

                for (int i = 0, len = events.size(); i < len; i++) {
                    Events event1 = events.get(i);
                    if (event1 != null) {
                        List<String> zones = event1.getConditionParameters();
                        if (zones == null || zones.size() == 0) {
                            executeEvent(event1);
                        } else if (isInZone(zones, event.getX(), event.getY())) {
                            executeEvent(event1);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the new one, so subtracting
            // them adds up finger movement. Pages follow a single finger only when no snap is
            // running, a static page is drawn and Settings2.enableNet is off.
            if (e2.getPointerCount() == 1) {

                if (scroller.isFinished() && pageDrawn && !Settings2.enableNet) {
                    scrollState = 1;
                    scrollOffsetX -= distanceX;
                    slideOffsetY -= distanceY;
                    slideOffsetX -= distanceX;
                    invalidate();
                }
            }

            slideX -= distanceX;
            slideY -= distanceY;

            // Fire a swipe event once per gesture, after 100 px of travel.
            if (Math.abs(slideX) > 100 || Math.abs(slideY) > 100) {
                if (!gestureTriggered) {
                    gestureTriggered = !gestureTriggered;


                    // A finger moving left fires 6, right 7, up 8 and down 9. If the x and y
                    // travel are exactly equal, nothing fires.
                    if (slideX < 0 && Math.abs(slideY) < Math.abs(slideX)) {
                        dispatchEvents(6);
                    } else if (slideX > 0 && Math.abs(slideY) < Math.abs(slideX)) {
                        dispatchEvents(7);
                    } else if (slideY < 0 && Math.abs(slideY) > Math.abs(slideX)) {
                        dispatchEvents(8);
                    } else if (slideY > 0 && Math.abs(slideY) > Math.abs(slideX)) {
                        dispatchEvents(9);
                    }
                }
            }

            Logger.log("PageView--onScroll():--SlideX:" + slideX + "--SlideY" + slideY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Logger.log("PageView--onDoubleTap()");
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                Logger.log("PageView--onDoubleTapEvent()");
            }
            return super.onDoubleTapEvent(event);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.log("PageView--onFling():" + Math.abs(velocityX));

            // 4000 px/s; scrollState 2 makes the ACTION_UP being handled turn the page on any movement.
            if (Math.abs(velocityX) > 4000 && scroller.isFinished() && pageDrawn && !Settings2.enableNet) {
                scrollState = 2;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
