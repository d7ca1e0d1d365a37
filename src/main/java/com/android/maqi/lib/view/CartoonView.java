/*
 * Plays one comic page as a frame animation driven by its own Runnable. Each onDraw composes all
 * frame layers for currentFrame into an offscreen bitmap, plays any audio starting on that frame,
 * and checks the page events. Unless an event, a pause or the running flag stops it, the view then
 * advances currentFrame and posts itself again about 40 ms later. When the last frame (the page
 * state) is drawn, that bitmap is cached as the page's still image and later draws show it and
 * report completion. Touch, gesture, shake and timer inputs all go through findEvents, which
 * selects events whose start and end range covers currentFrame and whose condition matches.
 * executeEvent then jumps frames, toggles running or hands the event to the listener.
 * currentFrame, eventIndex, running, paused and holdFrame are shared by the draw loop and all of
 * these input paths.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.Events;
import com.android.maqi.lib.bean.FrameData;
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

public class CartoonView extends View implements ShakeSensor.ShakeListener ,BitmapLoaderEngine.LoadCallback, Runnable{
    /**
     * One audio player per frame layer, at the same index as frameViews and drawData.frames.
     */
    private AudioPlayer[] audioPlayers;
    private AnimateDrawer[] frameViews;
    private CartoonDrawData drawData;
    /**
     * Target interval in milliseconds between animation frames.
     */
    private int frameDelay = 40;
    /**
     * Thread started for condition-11 events. It reports back through CartoonViewHandler, which
     * dispatches those events on the handler's thread.
     */
    private AudioRecordThread delayTimer;
    private Vibrator vibrator;
    private ShakeSensor effectPlayer;
    /**
     * currentFrame is the animation position that is drawn next. eventIndex is where the event
     * scan in onDraw starts; findEvents and frame jumps update it.
     */
    private int currentFrame, eventIndex;
    /**
     * Cleared and set again by events whose doing is 2. While false, onDraw draws the current
     * frame but posts no next frame.
     */
    private boolean running = true;
    private boolean playing;//动画是否开始
    private Context context;
    private int viewWidth;
    private int viewHeight;
    /**
     * Set by pause(). The frame is still drawn, but the chain of posted redraws stops until
     * resume().
     */
    private boolean paused = false;
    private Rect destRect;
    private Paint paint;

    public CartoonView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        destRect = new Rect();
    }

    public CartoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Set when a stop-point event has a condition other than 0. The next check after the event
     * loop consumes it, and that draw neither paints nor schedules a frame.
     */
    private boolean holdFrame;
    /**
     * Frame-layer bitmaps for the current page, loaded lazily in onDraw. They are reset to null
     * whenever new data is bound.
     */
    private Bitmap[] bitmaps;

    /**
     * A different data object restarts playback at that page's stored marker. Rebinding the same
     * object keeps currentFrame, so a recycled view resumes where it stopped. Pages with state -1
     * or 0 prepare no frame players and show only their still image.
     */
    public void setDrawData(CartoonDrawData data) {
        if (!data.equals(drawData)){
            drawData = data;
            currentFrame = drawData.getMarker();
        }
        setTag(data);
        this.bitmaps = null;
        Logger.log("CartoonView--setDrawData()"+data.state);
        // Example: data 640 by 960 and a width of 320 expect a height of 480. Any other height
        // triggers a new measure through onMeasure.
        if (getHeight() != data.height * getWidth() / data.width) {
            Log.i("CartoonView--","requestLayout()");
            requestLayout();
        }
        if (data.state == -1 || data.state == 0){
            return;
        }
        prepareFrames(data.frames);
        playing = true;
    }

    public void setStartFrame(int frame){
        this.currentFrame = frame;
        invalidate();
    }

    /**
     * Builds one drawer and one audio player per frame layer, so the arrays line up with the
     * bitmap array by index.
     */
    private void prepareFrames(List<FrameData> frameList) {
        int len = frameList.size();
        frameViews = new AnimateDrawer[len];
        audioPlayers = new AudioPlayer[len];
        for(int i=0;i<len;++i){
            frameViews[i] = new AnimateDrawer(frameList.get(i),drawData.width,drawData.height);
            audioPlayers[i] = new AudioPlayer();
        }
    }

    /**
     * Forces the height to the page's aspect ratio for EXACTLY and AT_MOST widths. Example: width
     * 360 with a 640 by 960 page gives 540. drawData must already be set. UNSPECIFIED widths pass
     * through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(drawData.height * width / drawData.width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The laid-out size is kept for isInZone, which scales touch zones from page coordinates to
     * view pixels.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = right - left;
        viewHeight = bottom - top;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setPlaying(boolean isToStart) {
        playing = isToStart;
        Logger.log("CartoonView--startPlayCartoon()");
    }

    /**
     * Posts this view as a Runnable. run() invalidates, so the next onDraw plays the current
     * frame.
     */
    private void scheduleRedraw(){
        post(this);
    }

    /**
     * The animation branch runs only while the state is a positive frame number and currentFrame
     * has not passed it. Otherwise the still image is shown and completion is reported.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Logger.log("CartoonView--onDraw()"+drawData.state+"--istostart:"+playing+"--picname:"+drawData.picName);
        if (drawData.state != -1 && drawData.state != 0 && currentFrame <= drawData.state) {
            final long startTime = System.currentTimeMillis();
            // Bitmaps are requested once per binding. The view is both target and callback, so
            // onBitmapLoaded forces another draw when loading finishes.
            if (this.bitmaps == null){
                this.bitmaps = BitmapManager.getInstance().loadBitmaps(this, this, drawData);
                // When FileManager.hasAudioFiles reports false, the loaded array is discarded, the
                // background colour is drawn, and the next draw asks again.
                if (!FileManager.hasAudioFiles(drawData.frames)) {
                    bitmaps = null;
                }
            }
                Logger.log("CartoonView--bitmaps:"+bitmaps+"--isToStart:"+playing+"--pagenum:"+drawData.pageIndex);
                if (bitmaps != null && playing){
                    if (drawData.state > 0) {
                        // A fresh bitmap at the page's design size receives every layer. It is
                        // scaled to the view only when drawn onto the canvas.
                        Bitmap bitmap = Bitmap.createBitmap(drawData.width, drawData.height, Bitmap.Config.ARGB_4444);
                        Canvas c = new Canvas(bitmap);
                        int size = frameViews.length;
                        for (int i = 0; i < size; i++) {
                            final AnimateDrawer view = frameViews[i];
                            // Layers are drawn in frame-list order, so later frames are painted
                            // over earlier ones.
                            view.draw(c, bitmaps[i], currentFrame);
                            List<AudioData> audios = drawData.frames.get(i).getAudio();
                            if (audios != null && audios.size() > 0) {
                                for (AudioData audio : audios) {
                                    Logger.log("audio.getStime()="+audio.getStime()+"  mCount="+currentFrame);
                                    // Audio starts only on the exact frame equal to its start
                                    // time. A jump past that frame skips the clip.
                                    if (audio.getStime() == currentFrame) {
                                        audioPlayers[i].play(audio.getAudioPath());
                                    }
                                }
                            }
                        }

                        if (drawData.events != null && drawData.events.size() > 0) {
                            Logger.log("CartoonView--mCount:"+currentFrame+" mEventNum:"+eventIndex);
                            // The scan starts at eventIndex, so events before the most recent
                            // match are not revisited.
                            for (int i = eventIndex, len = drawData.events.size(); i < len; ++i) {
                                Events event = drawData.events.get(i);
                                // An event whose start and end are both this frame is a stop point
                                // in the animation.
                                if (currentFrame == event.getStartTime() && currentFrame == event
                                        .getEndTime()) {
                                    // Doing 0 or 10 at a stop point ends the scan, and the frame
                                    // plays on normally.
                                    if (event.getDoing() == 0 || event.getDoing() == 10) {
                                        break;
                                    }

                                    // Sensors and the timer are armed only when events with
                                    // conditions 10, 14, 15 or 11 cover this frame.
                                    setupEffects();
                                    startDelayTimer();

                                    // Condition 0 shows the frame and returns without posting the
                                    // next one. Playback waits here until an event calls
                                    // scheduleRedraw.
                                    if (event.getCondition() == 0) {
                                        destRect.set(0, 0, getWidth(), getHeight());
                                        canvas.drawBitmap(bitmap, null, destRect, paint);
                                        return;
                                    }

                                    // Other conditions leave this draw blank and unscheduled after
                                    // the scan. The scan itself continues with the remaining
                                    // events.
                                    holdFrame = true;
                                } else {
                                    // Every other event from eventIndex on also arms effects and
                                    // the timer, and a cleared running flag freezes on this frame.
                                    setupEffects();
                                    startDelayTimer();
                                    if (!running) {
                                        destRect.set(0, 0, getWidth(), getHeight());
                                        canvas.drawBitmap(bitmap, null, destRect, paint);
                                        return;
                                    }
                                }
                            }
                        }
                        // A stop point with a non-zero condition skips painting and scheduling for
                        // this draw.
                        if (holdFrame) {
                            holdFrame = false;
                            return;
                        }
                        destRect.set(0, 0, getWidth(), getHeight());
                        canvas.drawBitmap(bitmap, null, destRect, paint);

                        // While paused, the frame is painted but no next frame is posted. resume()
                        // restarts the chain.
                        if (paused) {
                            return;
                        }
                        final long endTime = System.currentTimeMillis();
                        // On the last frame, the composed bitmap becomes the page's still image
                        // under "screen" plus the page index. That name is encoded when
                        // compression is on. Sensors and the timer are released.
                        if (currentFrame == drawData.state) {
                            playing = false;
                            final String fileName;
                            if (Settings2.compressEnabled) {
                                fileName = FileNameEncoder.encode("screen" + drawData.pageIndex);
                            } else {
                                fileName = "screen" + drawData.pageIndex;
                            }
                            Logger.log("CartoonView--fileName:"+fileName);
                            drawData.picName = fileName;
                            // picName now points at this cached bitmap, so the still-image branch
                            // below shows the final frame.
                            BitmapManager.getInstance().putBitmap(fileName, bitmap);
                            if (effectPlayer != null) {
                                effectPlayer.unregister();
                            }
                            if (delayTimer != null) {
                                delayTimer.stopRecording();
                            }
                        }
                        // After the last frame this makes currentFrame equal to state + 1, so the
                        // next draw takes the still-image branch.
                        currentFrame++;
                        //扣除本帧绘制耗时，保持固定帧间隔
                        long delayMillis = endTime - startTime > frameDelay ? 0 : frameDelay - (endTime - startTime);
                        // The next frame is delayed by whatever is left of the 40 ms after
                        // drawing. Example: a 15 ms draw waits 25 ms, and a 50 ms draw posts with
                        // no delay.
                        postDelayed(this, delayMillis);
                        Logger.log("CartoonView----mCount:"+currentFrame+"--stateValue:"+drawData.state+"---delayMillis:"+delayMillis);
                    }

                } else {
                    // Background colour shown while bitmaps are missing or playback has not
                    // started.
                    canvas.drawARGB(255,243,239,221);
                }
        } else {
            // A page that has played past its end is marked 0, so setDrawData will not prepare it
            // for playing again. currentFrame steps back by one.
            if (currentFrame > 0) {
                drawData.state = 0;
                currentFrame = currentFrame - 1;
            }
            // Loads the still image by picName. The load is asynchronous, and onBitmapLoaded
            // triggers a redraw once it is available.
            final Bitmap bitmap = BitmapManager.getInstance().loadBitmap(this, this, drawData);
            if (bitmap != null) {
                destRect.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(bitmap, null, destRect, paint);
                Logger.log("CartoonView--onPlayComplet");
                // Reported on each draw that shows the still image, with the page state and index.
                if (playListener != null){
                    playListener.onPlayComplete(drawData.state,drawData.pageIndex);
                }
            } else {
                canvas.drawARGB(255,243,239,221);
            }

        }
        super.onDraw(canvas);
    }

    /**
     * Uses the shake sensor only when an event with condition 10, 14 or 15 covers currentFrame.
     * Mode 10 is chosen when a condition-10 event is present, else mode 0. Each findEvents call
     * also moves eventIndex.
     */
    private void setupEffects() {
        if (findEvents(10) != null || findEvents(14) != null || findEvents(15) != null) {
            if (effectPlayer == null) {
                effectPlayer = new ShakeSensor(context);
                effectPlayer.setListener(this);
                if (findEvents(10) != null) {
                    effectPlayer.setMode(10);
                } else {
                    effectPlayer.setMode(0);
                }
            } else {
                if (findEvents(10) != null) {
                    effectPlayer.setMode(10);
                } else {
                    effectPlayer.setMode(0);
                }
                // Later calls call register again, matching the unregister done on completion or a
                // frame jump.
                effectPlayer.register();
            }
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
            }
        }
    }

    /**
     * Starts the timer thread only while a condition-11 event covers currentFrame. Its messages
     * come back through CartoonViewHandler as condition-11 dispatches.
     */
    private void startDelayTimer() {
        if (findEvents(11) != null) {
            if (delayTimer == null || !delayTimer.isAlive()) {
                delayTimer = new AudioRecordThread(new CartoonViewHandler(this));
                delayTimer.start();
            } else {
                delayTimer.start();
            }
        }
    }

    /**
     * Static pages (state 0 or -1) are reported as not playing whatever the flag holds.
     */
    public boolean isPlaying(){
        if (drawData.state == 0 || drawData.state == -1){
            playing = false;
        }
        return playing;
    }

    public void setCartoonPlayListener(CartoonPlayListener listener){
        Logger.log("CartoonView--setCartoonPlayListener()");
        this.playListener = listener;
    }

    public CartoonPlayListener getCartoonPlayListener(){
        Logger.log("CartoonView--getCartoonPlayListener()");
        return this.playListener;
    }

    private CartoonPlayListener playListener;
    /**
     * Receives page completion from onDraw and the events whose doing is 6 to 8, which ask the
     * host to act (for example on a swipe).
     */
    public static interface CartoonPlayListener{
        /**
         * Page已经播放完成
         *
         * @param pageCount 页面状态值
         * @param pageIndex 页码
         */
        void onPlayComplete(int pageCount,int pageIndex);

        /**
         * 用户在Page中做事件交互
         *
         * @param events 事件
         */
        void onEvent(Events events);
    }

    /**
     * Stops every frame's audio player. It does nothing before any frames were prepared.
     */
    public void releaseAudio(){
        if(audioPlayers!=null){
            for(int i=0;i<audioPlayers.length;++i){
                if(audioPlayers[i]!=null){
                    audioPlayers[i].stop();
                }
            }
        }
    }

    private void pauseAudio() {
        if (audioPlayers != null) {
            int cursor = 0;
            while (cursor < audioPlayers.length) {
                if (audioPlayers[cursor] != null) {
                    audioPlayers[cursor].pause();
                }
                ++cursor;
            }
        }
    }

    private void resumeAudio() {
        if (audioPlayers != null) {
            int cursor = 0;
            while (cursor < audioPlayers.length) {
                if (audioPlayers[cursor] != null) {
                    audioPlayers[cursor].resume();
                }
                ++cursor;
            }
        }
    }

    /**
     * Audio pauses at once. The animation stops after the frame currently being drawn.
     */
    public void pause() {
        pauseAudio();
        paused = true;
    }

    /**
     * Clears the pause and posts a redraw, so playback continues from currentFrame.
     */
    public void resume(){
        resumeAudio();
        paused = false;
        scheduleRedraw();
    }

    /**
     * postInvalidate works from any thread, so the loader callback need not run on the UI thread.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Logger.log(("CartoonView--onLoadingComplete()"));
        postInvalidate();
    }

    /**
     * Target of post and postDelayed. Each run draws one frame, and onDraw decides whether to post
     * the next.
     */
    @Override
    public void run() {
        invalidate();
    }

    /**
     * The dominant axis picks the condition: left 6, right 7, up 8, down 9. Example: (-30, 10)
     * dispatches 6. Equal magnitudes or a zero move dispatch nothing.
     */
    public void handleScroll(float axisX, float axisY){
        Logger.log(("CartoonView--onScroll:"+axisX+"--y:"+axisY));
        if (axisX < 0 && Math.abs(axisY) < Math.abs(axisX)){
            dispatchEvents(6);
        }else if (axisX > 0 && Math.abs(axisY) < Math.abs(axisX)){
            dispatchEvents(7);
        }else if (axisY < 0 && Math.abs(axisY) > Math.abs(axisX)){
            dispatchEvents(8);
        }else if (axisY > 0 && Math.abs(axisY) > Math.abs(axisX)){
            dispatchEvents(9);
        }

    }

    /**
     * Runs every event of this condition that covers currentFrame, in list order. It is
     * package-private so the handler classes can trigger condition 11.
     */
    final void dispatchEvents(final int eventType) {
        final ArrayList<Events> list = findEvents(eventType);
        Logger.log(("CartoonView-- getEvents:" + list+"--eventType:"+eventType));
        if (list == null) {
            return;
        }
        int countOfEvents = list.size();
        for (int i = 0; i < countOfEvents; i++) {
            Events ev = list.get(i);
            executeEvent(ev);
        }
    }

    /**
     * Condition 5 events run when the press is inside one of their zones, or anywhere if they list
     * no zone.
     */
    public void handleLongPress(float axisX, float axisY){
        final ArrayList<Events> list = findEvents(5);
        Events ev;
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                ev = list.get(i);
                if (ev != null) {
                    List<String> zone = ev.getConditionParameters();
                    if (zone != null && zone.size() != 0) {
                        if (isInZone(zone, axisX, axisY)) {
                            executeEvent(ev);
                        }
                    } else {
                        executeEvent(ev);
                    }
                }
            }
        }
    }

    /**
     * Condition 2 events, with the same zone rule as long press.
     */
    public void handleDoubleTap(float axisX, float axisY){
        final ArrayList<Events> list = findEvents(2);
        Events ev;
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                ev = list.get(i);
                List<String> zone = ev.getConditionParameters();
                if (zone == null || zone.size() == 0) {
                    executeEvent(ev);
                } else {
                    if (isInZone(zone,axisX,axisY)) {
                        executeEvent(ev);
                    }
                }
            }
        }
    }

    /**
     * Condition 3 events are used only when no condition-1 event covers the current frame.
     */
    public void onClick(float x,float y){
        ArrayList<Events> list = findEvents(1);
        if (list == null) {
            list = findEvents(3);
        }
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                Events ev = list.get(i);
                List<String> zone = ev.getConditionParameters();
                if (zone != null && zone.size() != 0) {
                    if (isInZone(zone,x,y)) {
                        executeEvent(ev);
                    }
                } else {
                    executeEvent(ev);
                }
            }
        }
    }

    /**
     * Applies one event's doing code to the playback state. Any doing code not listed below has no
     * effect.
     */
    private void executeEvent(Events action) {
        Logger.log("CartoonView--actionDoing:"+action.getDoing());
        if (action == null) {
            return;
        }
        switch (action.getDoing()) {
            // Doing 0 resumes drawing, which releases a condition-0 stop point.
            case 0:
                scheduleRedraw();
                break;
            // Doing 2 toggles the running flag. Turning it back on reschedules drawing from the
            // frozen frame.
            case 2:
                running = !running;
                if (running) {
                    scheduleRedraw();
                }
                break;
            // The first doing parameter must be an integer frame number, or Integer.valueOf
            // throws.
            case 3://跳转到指定帧，并定位该帧所在的事件
            case 4:
            case 5:
                currentFrame = Integer.valueOf(action.getDoingParameters().get(0));
                // eventIndex becomes i - 1 for the first pair whose start times surround the
                // frame. Example: start times [0, 20, 50] and frame 30 give eventIndex 1. With no
                // match, eventIndex is left as it was.
                for (int i = 1, len = drawData.events.size(); i < len; i++) {
                    Events cur = drawData.events.get(i);
                    Events pre = drawData.events.get(i-1);
                    if (currentFrame <= cur.getStartTime() && currentFrame >= pre.getStartTime()) {
                        eventIndex = i - 1;
                        break;
                    }
                }
                if (effectPlayer != null) {
                    effectPlayer.unregister();
                }
                if (delayTimer != null) {
                    delayTimer.stopRecording();
                }
                scheduleRedraw();
                break;
            // Doings 6 to 8 release sensors and the timer, then pass the event to the listener,
            // which must be set.
            case 6:
            case 7:
            case 8:
                if (effectPlayer != null) {
                    effectPlayer.unregister();
                }
                if (delayTimer != null) {
                    delayTimer.stopRecording();
                }
                    playListener.onEvent(action);
                break;
            // Jumps to the frame in the first parameter without re-indexing events.
            case 10:
                currentFrame = Integer.valueOf(action.getDoingParameters().get(0));
                scheduleRedraw();

                break;
            // Shows the first parameter as a message through ReaderController.
            case 13:
                String message = action.getDoingParameters().get(0);
                ReaderController.getInstance().showMessage(message);
                break;
            default:
                break;
        }

    }

    /**
     * The range check is inclusive at both ends. Example: an event spanning 10 to 20 matches
     * frames 10 and 20.
     */
    private ArrayList<Events> findEvents(final int eventType) {
        ArrayList<Events> list = null;

        if (drawData.events != null) {
            for (int i = 0, len = drawData.events.size(); i < len; i++) {
                if (currentFrame < drawData.events.get(i).getStartTime()
                        || currentFrame > drawData.events.get(i).getEndTime()) {
                } else if (eventType == drawData.events.get(i).getCondition()) {
                    if (list == null) {
                        list = new ArrayList<Events>();
                    }
                    // As a side effect, eventIndex ends at the last match, which is where the next
                    // onDraw event scan starts.
                    eventIndex = i;
                    list.add(drawData.events.get(i));
                }
            }
        }
        // Returns null rather than an empty list when nothing matches. Every caller checks for
        // null.
        return list;
    }

    /***
     * 判断一定的条件是否是在执行区域内
     *
     * @param zone 显示区域
     * @param touchX   用户获取到的当前坐标
     * @param touchY   用户获取到的当前坐标
     * @return 是否存在
     */
    private boolean isInZone(List<String> zone, float touchX, float touchY) {
        // Each zone entry is "x,y,w,h" in page design units, scaled by view size over page size.
        // Example: page 640 by 960 in a 320 by 480 view with zone "100,200,50,40" covers x 50 to
        // 75 and y 100 to 120. Edges count as inside. Entries with one part are skipped, and any
        // entry with more than one part must hold four integers.
        Logger.log("CartoonView----containZone--");
        int len = zone.size();
        for (int i = 0; i < len; i++) {
            String[] XYWH = zone.get(i).split(",");
            if (XYWH.length > 1) {
                int x = (int) (Integer.parseInt(XYWH[0]) * ((float) viewWidth / drawData.width));
                int y = (int) (Integer.parseInt(XYWH[1]) * ((float) viewHeight / drawData.height));
                int w = (int) (Integer.parseInt(XYWH[2]) * ((float) viewWidth / drawData.width));
                int h = (int) (Integer.parseInt(XYWH[3]) * ((float) viewHeight / drawData.height));
                if (touchX >= x && touchX <= x + w && touchY >= y && touchY <= h + y) {
                    Logger.log("CartoonView----X:" + x + "--Y:" + y + "--W:" + w + "--H:" + h
                        + "--xx:"+touchX+"--yy:"+touchY);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called by ShakeSensor. Types 10 and 14 to 17 dispatch the events with that condition, and
     * other types are ignored.
     */
    @Override
    public void onGesture(int type) {
        Logger.log("CartoonView----eventType:"+type);
        switch (type) {
            case 10:
                // The pattern waits 500 ms, vibrates 200 ms, pauses 200 ms and vibrates 200 ms.
                // Repeat index -1 plays it once.
                vibrator.vibrate(new long[]{500, 200, 200, 200}, -1);
                dispatchEvents(type);
                break;
            case 14:
                dispatchEvents(type);
                break;
            case 15:
                dispatchEvents(type);
                break;
            case 16:
                dispatchEvents(type);
                break;
            case 17:
                dispatchEvents(type);
                break;
            default:
                break;
        }
    }


}
