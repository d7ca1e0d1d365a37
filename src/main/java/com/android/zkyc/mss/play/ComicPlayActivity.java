/*
 * Runs the comic reader screen for one chapter of one work, with the work and chapter identity
 * taken from the launching intent. The chapter list comes from the intent, from an async
 * ComicDetailThread request, or, with no network type, from local download records. The chapter
 * itself is opened from a finished download through ReaderController or fetched with
 * PlayDetailThread. Worker threads and the reader report back through the handler made in the
 * constructor, which reaches private members through the static call* methods. chapterId,
 * chapterNumber, chapterKey, screenOrientation and startPage are shared state: playChapter and
 * switchChapter rewrite them before reloading, and onDestroy saves them as history and play
 * record.
 */
package com.android.zkyc.mss.play;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.maqi.lib.bean.FileStructure;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.maqi.lib.loader3.Logger;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.maqi.lib.view.PageView;
import com.android.maqi.lib.view.ReaderView;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.comic.NetStateReceiver;
import com.android.zkyc.mss.comicdetail.ChapterListAdapter;
import com.android.zkyc.mss.comicdetail.CommentRequestTask;
import com.android.zkyc.mss.comicdetail.OrderDialog;
import com.android.zkyc.mss.comicdetail.ShareHelper;
import com.android.zkyc.mss.download.DatabaseHelper;
import com.android.zkyc.mss.download.DownloadFileInfo;
import com.android.zkyc.mss.download.SqliteFileInfoDao;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.request.ComicDetailThread;
import com.android.zkyc.mss.request.CommentReplyThread;
import com.android.zkyc.mss.request.DanmakuThread;
import com.android.zkyc.mss.request.PlayDetailThread;
import com.android.zkyc.mss.util.ApnManager;
import com.android.zkyc.mss.util.ViewAnimator;
import com.daltedor.androidprivate.utils.AppUtils;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.daltedor.androidprivate.utils.T;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 动漫播放界面
 * 
 */
public class ComicPlayActivity extends FatherActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Passed to startActivityForResult for the settings screen; onActivityResult branches on
     * resultCode only, so this value does not pick the branch taken.
     */
    private final int settingRequestCode = 12;

    /**
     * Request code for the login screen opened by jumpToChapter when a paid chapter is chosen
     * while logged out.
     */
    private final int loginRequestCode = 13;

    private final int pageRequestCode = 12348;

    private RelativeLayout playLayout;

    /**
     * Helper on the "mss" database that saveHistory writes tab_history through; it is closed last
     * in onDestroy, after saveHistory has used it.
     */
    private EasySqliteHelper historyDb;

    private ImageView watchModeButton;

    private LinearLayout bottomMenu;

    private ImageView audioButton;

    private Button screenMode1Button;

    private Button screenMode2Button;

    TextView chapterNumView;

    private TextView pageNumView;

    private ImageView autoPlayButton;

    private BatteryReceiver batteryReceiver;

    private TextView timeView;

    private ImageView batteryView;

    private TextView pagerNumView;

    TextView netStateView;

    String shareUrl;

    /**
     * Starts from the "dianzan" intent extra and goes up by one in likeOpus, which then reformats
     * the footer label.
     */
    int likeCount;

    EasySqliteHelper secondaryDb;

    private int screenBrightness;

    /**
     * Set in onStart from the system brightness mode; stays false when that setting cannot be
     * read.
     */
    private boolean autoBrightness;

    /**
     * The handler is built here, before onCreate, so ReaderController.init and every request
     * thread made in onCreate get a live handler; orientation defaults to 1, portrait.
     */
    public ComicPlayActivity() {
        screenOrientation = 1;
        handler = new PlayActivityHandler(this);
    }

    // Entry points for the helper classes of this package that reach the private members.
    static void callSwitchChapter(ComicPlayActivity activity, ComicChapterList chapter, int chapterIndex) {
        activity.switchChapter(chapter, chapterIndex);
    }

    static void callLoadDanmaku(ComicPlayActivity activity, String json, int chapterPage) {
        activity.loadDanmaku(json, chapterPage);
    }

    static void callToggleMenuDelayed(ComicPlayActivity activity, boolean visible) {
        activity.toggleMenuDelayed(visible);
    }

    static void callPlayChapter(ComicPlayActivity activity, ComicChapterList chapter) {
        activity.playChapter(chapter);
    }

    static void callJumpToChapter(ComicPlayActivity activity, int chapterIndex) {
        activity.jumpToChapter(chapterIndex);
    }

    /**
     * 动漫信息
     */
    FileStructure currentFile;

    ComicChapterList chapterInfo;

    ImageView loadingImage;

    RelativeLayout rootLayout;

    LinearLayout loadingLayout;

    /**
     * 作品ID
     */
    String opusId;

    /**
     * 作品名字
     */
    String opusName;

    /**
     * 章节ID
     */
    String chapterId;

    /**
     * 章节序号
     */
    int chapterNumber;

    ProgressBar loadProgressBar;

    /**
     * 当前图片常速加载 的进度
     */
    int loadProgress;

    /**
     * 加载指定百分比
     */
    int loadTarget;

    TextView loadNumView;

    ImageView guideImage;

    /**
     * Holds 0 for landscape and 1 for portrait, which match
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT, so the
     * screen-mode buttons pass it straight to setRequestedOrientation.
     */
    private int screenOrientation;

    Timer timer;

    /**
     * Zero-based page index: shown plus one in the counters, used as the open position by openBook
     * and switchMode, and saved as "page_num" on destroy.
     */
    int startPage;

    /**
     * A value of 2 stops the watch-mode button from switching while Settings2.version is "0".
     */
    int isDynamic;

    LinearLayout statusLayout;

    private EasySqliteHelper appDb;

    private RelativeLayout topMenu;

    private TextView likeCountView;

    private SeekBar progressSeekBar;

    /**
     * Download state of the last row read by queryDownloadInfo; only 3 counts as a finished local
     * file.
     */
    private int downloadStatus;

    ComicChapterList currentChapter = null;

    private ReaderView readerView;

    RelativeLayout lastChapterLayout;

    RelativeLayout nextChapterLayout;

    /**
     * Stays null after onCreate while the ComicDetailThread request is still running; the
     * catalogue button checks for null and empty before using it.
     */
    ArrayList<ComicChapterList> chapterList;

    int pageCount;

    /**
     * Milliseconds since the epoch; 0 when the date cannot be parsed, so the VIP test in
     * jumpToChapter then fails for any current time.
     */
    long vipExpireTime;

    private EasySqliteHelper downloadDb;

    /**
     * When "1", jumpToChapter treats every chapter as free, just as read_type 1 does.
     */
    String downloadStatusText = "0";

    /**
     * filePath and fileName are written as a side effect of queryDownloadInfo and joined with no
     * separator to form the local chapter path.
     */
    private String filePath;

    private String fileName;

    private ImageView turnLeftImage;

    private ImageView turnUpImage;

    ImageView turnDownImage;

    ImageView turnRightImage;

    /**
     * Reader key made of work ID plus chapter ID; rebuilt each time chapterId changes and passed
     * to openBook with the path.
     */
    String chapterKey;

    ChapterListAdapter pendingDetail;

    String vipFlag;

    String pendingTag;

    View netInsteadView;

    /**
     * Set by the screenshot button, which only raises this flag and hides the menus.
     */
    boolean shotScreenPending;

    String extraInfo;

    private IWeiboShareAPI weiboShareApi;

    private boolean isWeiboAppInstalled;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_play);
        // Created only when still null, so it is not rebuilt if onCreate runs again on the same
        // instance.
        if (appDb == null) {
            appDb = new EasySqliteHelper(this, "mss");
        }
        // Forces the non-"1" mode on every launch, so refreshModeIcons first shows the single-page
        // icon and hides the page counter.
        Settings2.version = "0";
        // Screen metrics are set up here and again in onConfigurationChanged; showBookmarkDialog
        // sizes itself from them.
        AppInitializer.init(this);
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        isWeiboAppInstalled = weiboShareApi.isWeiboAppInstalled();
        weiboShareApi.registerApp();
        Intent intent = getIntent();
        likeCount = intent.getIntExtra("dianzan", 0);
        screenOrientation = intent.getIntExtra("screen", 1);
        opusId = intent.getStringExtra("opus_id");
        opusName = intent.getStringExtra("opus_name");
        chapterNumber = intent.getIntExtra("chapter_num", 0);
        chapterId = intent.getStringExtra("chapter_id");
        coverUrl = intent.getStringExtra("comicCoverUrl");
        shareUrl = intent.getStringExtra("shareurl");
        startPage = intent.getIntExtra("startPage", 0);
        isDynamic = intent.getIntExtra("isDynamic", 1);
        // A non-null list from the launcher skips both branches below and is used as given.
        chapterList = intent.getParcelableArrayListExtra("chapter_list");
        // The VIP expiry is read as message 5 reads it, for launches that pass the chapter list.
        try {
            // For example, a vip_valid of "2030-01-31" becomes that day's start in milliseconds; a
            // missing login record or a bad date lands in the catch.
            vipExpireTime = DateUtils.stringToLong(LoginState.userData.vip_valid, "yyyy-MM-dd");
        } catch (Exception e) {
            vipExpireTime = 0;
        }
        // Only landscape is requested here; for portrait the activity keeps whatever orientation
        // it already has.
        if (screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 获取章节信息
        Logger.log("muliList=" + chapterList);
        // An empty network type means offline: with a network the list is fetched asynchronously,
        // and offline it is rebuilt from the download table for this work.
        if (chapterList == null && !"".equals(ApnManager.netWorkType)) {
            requestOpusInfo(opusId);
        } else if (chapterList == null && "".equals(ApnManager.netWorkType)) {
            List<DownloadFileInfo> downInfo = new SqliteFileInfoDao(this).queryByOpusId(opusId);
            if (chapterList == null) {
                chapterList = new ArrayList<ComicChapterList>();
            }
            for (int i = 0, n = downInfo.size(); i < n; i++) {
                DownloadFileInfo tempInfo = downInfo.get(i);
                // Each download record becomes a chapter entry built from its own number, name,
                // ID, position, order and priority, with fixed values for the other fields.
                ComicChapterList chapterInfo = new ComicChapterList(tempInfo.getChapterNumber(), tempInfo.getName(),
                        tempInfo.getId(), 1, "", 0, 0,
                        tempInfo.getPosition(), tempInfo.getOrder(), tempInfo.getPriority());
                chapterList.add(chapterInfo);
            }

            // finish() does not return from onCreate, so the view setup below still runs before
            // the activity closes.
            if (chapterList.size() == 0) {
                T.showShort(this, "未找到可播放的本地资源");
                finish();
            }
        }
        // Set before the first openBook call below, which needs the key for the launching chapter.
        chapterKey = opusId + chapterId;
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingImage = (ImageView) findViewById(R.id.img_play_load);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        loadProgressBar = (ProgressBar) findViewById(R.id.bar_load);
        loadNumView = (TextView) findViewById(R.id.tv_load_num);

        // 漫画名字
        Button nameView = (Button) findViewById(R.id.btn_comicname);
        nameView.setText("  " + opusName);
        topMenu = (RelativeLayout) findViewById(R.id.topmenu);
        bottomMenu = (LinearLayout) findViewById(R.id.bottommenu);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        progressSeekBar.setOnSeekBarChangeListener(this);
        audioButton = (ImageView) findViewById(R.id.btn_audio);
        watchModeButton = (ImageView) findViewById(R.id.btn_watchmode);
        screenMode1Button = (Button) findViewById(R.id.btn_screenmode1);
        screenMode2Button = (Button) findViewById(R.id.btn_screenmode2);
        autoPlayButton = (ImageView) findViewById(R.id.btn_auto_play);
        pageNumView = (TextView) findViewById(R.id.text_pagenum);
        statusLayout = (LinearLayout) findViewById(R.id.layout_status);
        chapterNumView = (TextView) findViewById(R.id.tv_charpter_num);
        chapterNumView.setText("第" + chapterNumber + "话");
        pagerNumView = (TextView) findViewById(R.id.tv_pager_num);
        netStateView = (TextView) findViewById(R.id.tv_net_state);
        timeView = (TextView) findViewById(R.id.tv_time);
        batteryView = (ImageView) findViewById(R.id.img_battery);

        turnRightImage = (ImageView) findViewById(R.id.turn_right);
        turnLeftImage = (ImageView) findViewById(R.id.turn_left);
        turnUpImage = (ImageView) findViewById(R.id.turn_up);
        turnDownImage = (ImageView) findViewById(R.id.turn_down);

        pageView = (PageView) findViewById(R.id.pageView);
        readerView = (ReaderView) findViewById(R.id.readerView1);
        // The controller must hold both views and the handler before openBook or any page request,
        // since the handler is how it reports back.
        ReaderController.getInstance().init(this, readerView, pageView, handler);
        playLayout = (RelativeLayout) findViewById(R.id.playlayout);
        // Inflated with no parent and added as the reader footer; the like counter and the
        // previous/next chapter buttons are found inside it.
        footerView = getLayoutInflater().inflate(R.layout.play_readview_footer, null);
        readerView.addFooterView(footerView);
        likeCountView = (TextView) footerView.findViewById(R.id.tv_dianzan);
        likeCountView.setText("赞 " + likeCount);
        lastChapterLayout = (RelativeLayout) footerView.findViewById(R.id.ly_chapter_last);
        nextChapterLayout = (RelativeLayout) footerView.findViewById(R.id.ly_chapter_next);
        historyDb = new EasySqliteHelper(this, "mss");
        secondaryDb = new EasySqliteHelper(this, "mss");
        // download.db is opened through its own helper first, so its tables exist for the query below.
        DatabaseHelper.getInstance(this).getReadableDatabase();
        downloadDb = new EasySqliteHelper(this, "download.db");
        // When no row matches, filePath and fileName stay null, the path becomes "nullnull",
        // exists() fails and the chapter is fetched from the network.
        boolean isExist = queryDownloadInfo(opusId, chapterId);
        String filePath2 = filePath + fileName;
        // A local open needs both the file on disk and a download status of 3; a partial file with
        // any other status goes to the network request instead.
        if (new File(filePath2).exists() && isExist) {
            ReaderController.getInstance().openBook(filePath2, chapterKey, startPage);
        } else {
            requestChapterContent();
        }
        // Only built here; onStart registers it and onStop unregisters it, so the pair stays
        // balanced across visibility changes.
        batteryReceiver = new BatteryReceiver(batteryView);
        // 阅读界面统计
        BaseStaticstics.getInstance().read(LoginState.userid, opusId, chapterId);

        // 弹幕设置
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Danmaku type 1 is held to at most 5 lines, and types 1 and 5 get overlap prevention.
        maxLinesPair.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuView = (master.flame.danmaku.controller.IDanmakuView) findViewById(R.id.sv_danmaku);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // The cache stuffer set last, BubbleDanmakuStyle, is the one that draws the padded rounded
        // background.
        danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(0.8f).setCacheStuffer(new master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer())
                .setCacheStuffer(new BubbleDanmakuStyle()).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        danmakuButton = (Button) findViewById(R.id.danmakuButton);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        danmakuLayout = (RelativeLayout) findViewById(R.id.danmakulayout);
        danmakuCloseButton = (Button) findViewById(R.id.danmukuClose);
        danmakuCommentButton = (Button) findViewById(R.id.danmukuComment);
        danmakuCancelButton = (Button) findViewById(R.id.danmukuCancle);
        danmakuSendLayout = (LinearLayout) findViewById(R.id.danmuku_send_layout);
        danmakuSendButton = (Button) findViewById(R.id.danmakuSend);
        danmakuButton.setOnClickListener(new ToggleClickListener(this));
        danmakuCloseButton.setOnClickListener(new DanmakuToggleListener(this));
        danmakuCommentButton.setOnClickListener(new MenuToggleListener(this));
        danmakuSendButton.setOnClickListener(new PlayCommentClickListener(this));

        // Whether loading is visible comes from the layout at this point; the progress timer is
        // started only in that case.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
        }
        refreshModeIcons();
    }

    /**
     * Repaints the three menu icons from global Settings2 flags; it runs in onCreate and again in
     * onStart, so changes made on the settings screen appear on return.
     */
    void refreshModeIcons() {
        // 自动 播放动画
        if (Settings2.enableNet) {
            // 自动播 显示 关
            autoPlayButton.setImageResource(R.drawable.play_menu_autoplay_off_select);
        } else {
            // 自动播 显示 开
            autoPlayButton.setImageResource(R.drawable.play_menu_autoplay_on_select);
        }

        // 声音
        if (Settings2.enableCache) {
            audioButton.setImageResource(R.drawable.play_menu_audio_on_select);
        } else {
            audioButton.setImageResource(R.drawable.play_menu_audio_off_select);
        }

        // 观看模式===分页 滚页
        if ("1".equals(Settings2.version)) {
            pagerNumView.setVisibility(View.VISIBLE);
            watchModeButton.setImageResource(R.drawable.play_menu_rollpage_select);
        } else {
            pagerNumView.setVisibility(View.GONE);
            watchModeButton.setImageResource(R.drawable.play_menu_singlepage_select);
        }
    }

    /**
     * Looks up the download row for this work and chapter, reads only the first row, and stores
     * its fileName, filePath and status in fields as side effects. Returns true only when the
     * status is 3. With no row the fields keep their earlier values, so a caller joining filePath
     * and fileName must also check the returned flag.
     */
    private boolean queryDownloadInfo(String opusId, String chapterId) {
        boolean isExist = false;
        Cursor cursor = downloadDb.getReadableDatabase().query("file_info",
                new String[] { "opus_id", "id", "url", "fileName", "downloadStauts", "filePath" },
                "opus_id = ? and id=?",
                new String[] { opusId, chapterId }, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            fileName = cursor.getString(cursor.getColumnIndex("fileName"));
            filePath = cursor.getString(cursor.getColumnIndex("filePath"));
            downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStauts"));
            if (downloadStatus == 3) {
                isExist = true;
            } else {
                isExist = false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Each return to the foreground resumes the reader, refreshes the status bar, icons, clock and
     * network label, and registers for battery updates again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("ComicPlayActivity---onStart()");
        ReaderController.getInstance().resume();
        updateStatusLayout();
        refreshModeIcons();
        timeView.setText(DateUtils.getTimeMinute());
        netStateView.setText(ApnManager.netWorkType);
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as soon as
        // it registers.
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(batteryReceiver, filter);

        // 屏幕亮度
        autoBrightness = false;
        // 255 is used when the system has no brightness value stored.
        screenBrightness = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        try {
            if (android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                autoBrightness = true;
            }
        } catch (Settings.SettingNotFoundException e4) {
            e4.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the reader whenever the screen leaves the foreground; onStart resumes it.
        ReaderController.getInstance().pause();
        Logger.log("ComicPlayActivity---onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registerReceiver in onStart; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(batteryReceiver);
        Logger.log("ComicPlayActivity---onStop()");
    }

    @Override
    protected void onDestroy() {
        // The order below matters: the reader is released before the history is saved, and
        // saveHistory writes through historyDb, so the four database helpers are closed only at
        // the end.
        super.onDestroy();
        BaseStaticstics.getInstance().closeRead(opusId, chapterId);
        if (danmakuView != null) {
            danmakuView.release();
        }
        // Set before the reader is released; this file only writes the flag.
        destroyed = true;
        ReaderController.getInstance().release();
        saveHistory();
        Hashtable<String, String> hashMap = new Hashtable<String, String>();
        hashMap.put("opus_id", opusId);
        hashMap.put("chapter_id", chapterId);
        hashMap.put("chapter_num", chapterNumber + "");
        // startPage is saved as the zero-based page last known here; screenOrientation goes into
        // the "varChar" column.
        hashMap.put("page_num", startPage + "");
        hashMap.put("varChar", screenOrientation + "");
        PlayRecordStore.savePlayRecord(this, hashMap);
        historyDb.close();
        secondaryDb.close();
        downloadDb.close();
        appDb.close();
    }

    /**
     * The status layout is shown only when enableCrop is on and either the scrolling reader or the
     * page view is visible.
     */
    private void updateStatusLayout() {
        if (Settings2.enableCrop && (readerView.getVisibility() == View.VISIBLE || pageView.getVisibility() == View.VISIBLE)) {
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求章节详情
     */
    final void requestChapterContent() {
        PlayDetailThread threadHolder = new PlayDetailThread(handler);
        threadHolder.putParam("opus_id", opusId);
        threadHolder.putParam("chapter_id", chapterId);
        threadHolder.start();
    }

    /**
     * 显示引导界面
     */
    final void showGuideOverlay() {
        if (screenOrientation == 1 && AppPreferences.isUseApp(this)) {
            AppPreferences.setUseApp(this, false);
            // Only the portrait branch hides the loading layout; the landscape guide is placed
            // over it.
            loadingLayout.setVisibility(View.GONE);
            guideImage = new ImageView(this);
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            guideImage.setLayoutParams(layoutParams);
            rootLayout.addView(guideImage);
            guideImage.setOnClickListener(new HideOverlayClickListener(this));
            // Version "1" chooses the paged-mode guide image and any other value the general
            // guide, in both orientations.
            if ("1".equals(Settings2.version)) {
                guideImage.setImageBitmap(BitmapLoader
                        .decodeResource(this, R.drawable.ic_play_pro_fentu));
            } else {
                guideImage.setImageBitmap(BitmapLoader.decodeResource(this, R.drawable.ic_play_pro_guide));
            }
        } else if (screenOrientation == 0 && AppPreferences.isUseFentu(this)) {
            AppPreferences.setUseFentu(this, false);
            guideImage = new ImageView(this);
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            guideImage.setLayoutParams(layoutParams);
            rootLayout.addView(guideImage);
            guideImage.setOnClickListener(new DismissOverlayClickListener(this));
            if ("1".equals(Settings2.version)) {
                guideImage.setImageBitmap(BitmapLoader.decodeResource(this, R.drawable.ic_play_lan_fentu));
            } else {
                guideImage.setImageBitmap(BitmapLoader.decodeResource(this, R.drawable.ic_play_lan_guide));
            }
        }
    }

    /**
     * 请求章节列表
     * 
     * @param opusId2
     */
    private void requestOpusInfo(String opusId2) {
        // User ID, token and platform are sent only when logged in; otherwise the request carries
        // just the work ID.
        ComicDetailThread thread = new ComicDetailThread(handler);
        thread.putParam("opus_id", opusId2);
        if (LoginState.isLogin) {
            thread.putParam("user_id", LoginState.userid);
            thread.putParam("token", LoginState.token);
            thread.putParam("platform", "android");
        }
        thread.start();
    }

    /**
     * Starts the loading animation and, when the network is available, a timer task every 200 ms
     * from a zero progress. The loading image's drawable must be Animatable or the cast throws.
     */
    private void startLoadingAnimation() {
        loadProgress = 0;
        Animatable animation = (Animatable) loadingImage.getDrawable();
        animation.start();
        if (NetStateReceiver.isNetworkAvailable()) {
            // nextInt(28) gives 0 to 27, so loadTarget falls between 70 and 97.
            loadTarget = new Random().nextInt(28) + 70;
            timer = new Timer();
            timer.schedule(new PlayTimerTask(this), 0L, 200L);
        }
    }

    /**
     * Creates tab_history on first use and then writes the work, cover, chapter and today's short
     * date, passing "bookid" to insert with the row.
     */
    private void saveHistory() {
        if (!historyDb.tabbleIsExist("tab_history")) {
            historyDb.setDatabaseField("bookid", "varchar");
            historyDb.setDatabaseField("title", "varchar");
            historyDb.setDatabaseField("img_hor_url", "varchar");
            historyDb.setDatabaseField("charpterid", "varchar");
            historyDb.setDatabaseField("watchtime", "varchar");
            historyDb.setDatabaseField("charpternum", "varchar");
            historyDb.setTableName("tab_history");
            SQLiteDatabase sqLiteDatabase = historyDb.getReadableDatabase();
            historyDb.onCreate(sqLiteDatabase);
        }
        Hashtable<String, String> hashMap = new Hashtable<String, String>(8);
        hashMap.put("bookid", opusId);
        hashMap.put("title", opusName);
        hashMap.put("img_hor_url", coverUrl);
        hashMap.put("charpterid", chapterId);
        hashMap.put("charpternum", chapterNumber + "");
        hashMap.put("watchtime", DateUtils.getStringDateShort());
        historyDb.insert("tab_history", hashMap, "bookid");
    }

    /**
     * 更新页面的进度
     *
     */
    final void updatePageProgress() {
        progressSeekBar.setMax(pageCount - 1);
        progressSeekBar.setProgress(startPage);
        pageNumView.setText(startPage + 1 + "/" + pageCount);
        pagerNumView.setText((startPage + 1) + "/" + pageCount + "页");
        timeView.setText(DateUtils.getTimeMinute());
    }

    /**
     * 播放章节
     * 
     * @param chapter
     */
    private void playChapter(ComicChapterList chapter) {
        ReaderController.getInstance().cancelDownload();
        chapterId = chapter.chapter_id;
        chapterNumber = chapter.chapter_number;
        chapterKey = opusId + chapterId;
        // is_horizontal 1 means landscape (0); any other value means portrait (1).
        screenOrientation = chapter.is_horizontal == 1 ? 0 : 1;
        if (screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestChapterContent();
        if (chapterListDialog != null) {
            chapterListDialog.dismiss();
        }
        // The dialog object is kept and shown again on later switches rather than built anew.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = CustomProgressDialog.createDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * With true, the menus are hidden if either one is showing and shown otherwise; with false
     * they are only hidden. Showing them also hides the danmaku send bar, and with enableCrop the
     * status layout is always set to the opposite of the menus.
     */
    public void toggleMenu(boolean visible) {
        if (visible) {
            if (bottomMenu.getVisibility() == View.VISIBLE || topMenu.getVisibility() == View.VISIBLE) {
                ViewAnimator.toggleWithAnimation(this, handler, topMenu,
                        R.anim.playactivity_menu_y_out, 0);
                ViewAnimator.toggleWithAnimation(this, handler, bottomMenu,
                        R.anim.playactivity_menu_y_out2, 0);
                if (Settings2.enableCrop) {
                    statusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ViewAnimator.toggleWithAnimation(this, handler, topMenu,
                        R.anim.playactivity_menu_y_in, 1);
                ViewAnimator.toggleWithAnimation(this, handler, bottomMenu,
                        R.anim.playactivity_menu_y_in2, 1);
                ViewAnimator.toggleWithAnimation(this, handler, danmakuSendLayout,
                        R.anim.playactivity_menu_y_out2, 0);
                if (Settings2.enableCrop) {
                    statusLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (bottomMenu.getVisibility() == View.VISIBLE || topMenu.getVisibility() == View.VISIBLE) {
                ViewAnimator.toggleWithAnimation(this, handler, topMenu,
                        R.anim.playactivity_menu_y_out, 0);
                ViewAnimator.toggleWithAnimation(this, handler, bottomMenu,
                        R.anim.playactivity_menu_y_out2, 0);
                if (Settings2.enableCrop) {
                    statusLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("resultCode:" + resultCode + "    " + data);
        if (resultCode == 900 && data != null) {
            requestOpusInfo(opusId);
        }
        // Applies the danmaku on/off setting again, which the settings screen may have changed.
        if (resultCode == 1001) {
            toggleDanmaku();
        }
        // A bookmark result carries a zero-based page and a chapter number as a string; parseInt
        // throws if chapter_num is missing or not numeric.
        if (resultCode == 2222 && data != null) {
            int currentPage = data.getIntExtra("startPage", 0);
            int chapterNum = Integer.parseInt(data.getStringExtra("chapter_num"));
            if (chapterNumber == chapterNum) {
                // As a seek from the bar, the page becomes current when the reader reports it (501).
                ReaderController.getInstance().setSelection(currentPage);
                updatePageProgress();
            } else {
                startPage = currentPage;
                // Chapter numbers are taken to be 1-based list positions: chapter_num "3" gives
                // index 2, and startPage is set first so the new chapter opens at the saved page.
                int chapterIndex = chapterNum - 1;
                jumpToChapter(chapterIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_comicname:
            finish();
            break;
        case R.id.btn_shuqian:
            // 显示书签
            showBookmarkDialog();
            break;
        case R.id.btn_shotscreen:
            shotScreenPending = true;
            toggleMenu(false);
            break;
        case R.id.btn_setting:
            Intent intent = new Intent(ComicPlayActivity.this, PlaySettingActivity.class);
            // 设置
            intent.putExtra("screen", screenOrientation);
            startActivityForResult(intent, settingRequestCode);
            break;
        case R.id.btn_audio:
            // 声音
            Settings2.enableCache = !Settings2.enableCache;
            if (!Settings2.enableCache) {
                audioButton.setImageResource(R.drawable.play_menu_audio_off_select);
                ReaderController.getInstance().stopSound();
            } else {
                // 播放声音
                if (currentFile != null) {
                    ReaderController.getInstance().startBackgroundSound(currentFile.getF());
                }
                audioButton.setImageResource(R.drawable.play_menu_audio_on_select);
            }
            break;
        case R.id.btn_screenmode1:
            // 0 is SCREEN_ORIENTATION_LANDSCAPE, so the field and the requested orientation stay
            // the same value; the two buttons swap so only the opposite mode is offered.
            screenOrientation = 0;
            setRequestedOrientation(screenOrientation);
            screenMode1Button.setVisibility(View.GONE);
            screenMode2Button.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_screenmode2:
            screenOrientation = 1;
            setRequestedOrientation(screenOrientation);
            screenMode2Button.setVisibility(View.GONE);
            screenMode1Button.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_watchmode:
            // Blocked only when isDynamic is 2 and the mode is still "0", which is when this press
            // would move to paged mode.
            if (isDynamic == 2 && Settings2.version.equals("0")) {
                T.showToast(this, "该作品不支持分页浏览~");
                return;
            }
            turnDownImage.setVisibility(View.GONE);
            turnDownImage.clearAnimation();
            // The branch below reads Settings2.version after this call, so the icons and hints
            // follow whatever mode the controller leaves set.
            ReaderController.getInstance().switchMode(startPage);
            // 关闭自动跳转
            if (Settings2.enableNet) {
                Settings2.enableNet = false;
                autoPlayButton.setImageResource(R.drawable.play_menu_autoplay_on_select);
            }
            if ("1".equals(Settings2.version)) {
                // 观看模式
                pagerNumView.setVisibility(View.VISIBLE);
                watchModeButton.setImageResource(R.drawable.play_menu_rollpage_select);
                // The right-turn hint shows on every page but the last: with pageCount 10,
                // startPage 8 gives 9 < 10 and shows it, and startPage 9 hides it.
                if (1 <= startPage + 1 && startPage + 1 < pageCount) {
                    turnRightImage.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.turn_left_anim);
                    turnRightImage.startAnimation(animation);
                }
            } else {
                // 观看模式
                pagerNumView.setVisibility(View.GONE);
                watchModeButton.setImageResource(R.drawable.play_menu_singlepage_select);
                turnRightImage.setVisibility(View.GONE);
                turnRightImage.clearAnimation();
            }
            // 重置开启引导
            showGuideOverlay();
            break;
        case R.id.btn_auto_play:
            // 自动播放/停止
            ReaderController.getInstance().toggleAutoPlay();
            if (Settings2.enableNet) {
                // 自动 关
                autoPlayButton.setImageResource(R.drawable.play_menu_autoplay_off_select);
            } else {
                autoPlayButton.setImageResource(R.drawable.play_menu_autoplay_on_select);
            }
            break;
        case R.id.btn_fenxiang:
            // 分享
            if (shareUrl == null) {
                T.showShort(this, "sorry！没有内容分享");
                return;
            }
            Bundle shareBundle = new Bundle();
            shareBundle.putString("shareUrl", shareUrl);
            shareBundle.putString("imgUrl", coverUrl);
            shareBundle.putString("title", opusName);
            Dialog shareDialog = ShareHelper.createDialog(this, handler, shareBundle);
            shareDialog.show();
            // The reader stays paused while the share dialog is open; what happens on dismiss is
            // left to the listener.
            ReaderController.getInstance().pause();
            shareDialog.setOnDismissListener(new ReleaseOnDismissListener(this));
            break;
        case R.id.btn_mulu:
            // 目录
            if (chapterList != null && chapterList.size() > 0) {
                // The chapter list dialog is built and filled only on first use, then reused.
                // Opening it pauses the reader, as share does.
                if (chapterListDialog == null) {
                    chapterListDialog = new ChapterListDialog(this);
                    chapterListDialog.show(chapterList, opusId, chapterId, chapterNumber, handler);
                }
                chapterListDialog.show();
                ReaderController.getInstance().pause();
                chapterListDialog.setOnDismissListener(new AutoPlayDismissListener(this));
            } else {
                if (!ApnManager.netWorkType.equals("")) {
                    requestOpusInfo(opusId);
                    T.showShort(this, "正在加载数据...");
                }
            }
            break;
        case R.id.ly_chapter_last:
            // 点击上一话
            handler.sendEmptyMessage(503);
            break;
        case R.id.ly_chapter_next:
            // 点击下一话
            handler.sendEmptyMessage(502);
            break;
        case R.id.relat_share:
            if (shareUrl == null) {
                T.showShort(this, "sorry！没有内容分享");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", shareUrl);
            bundle.putString("imgUrl", coverUrl);
            bundle.putString("title", opusName);
            Dialog channel = ShareHelper.createDialog(this, handler, bundle);
            channel.show();
            ReaderController.getInstance().pause();
            channel.setOnDismissListener(new DismissListener(this));
            break;
        case R.id.relat_dianzan:
            // 点赞
            boolean ZanFlagbase = appDb.tabbleIsExist("zan_record");
            if (!ZanFlagbase) {
                appDb.setDatabaseField("opus_id", "varchar");
                appDb.setDatabaseField("time", "varchar");
                appDb.setDatabaseField("varChar", "varchar");
                appDb.setTableName("zan_record");
                SQLiteDatabase sqLiteDatabase = appDb.getReadableDatabase();
                appDb.onCreate(sqLiteDatabase);
                likeOpus();
            } else {
                Cursor cursor = appDb.getReadableDatabase().query("zan_record",
                        new String[] { "opus_id", "time" },
                        "opus_id=?", new String[] { opusId }, null, null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // 如果数据库中有点赞时间为今天,那么保存为已点赞
                    String dateStore = cursor.getString(cursor.getColumnIndex("time"));
                    String oldDate = DateUtils.getStringDateShort();

                    if (dateStore.equals(oldDate)) {
                        // 点过
                        T.showToast(this, "已点过赞了");
                    } else {
                        likeOpus();
                    }
                } else {
                    likeOpus();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            break;
        default:
            break;
        }
        toggleMenu(false);
    }

    /**
     * Records today's like locally first, then raises and reformats the counter, sends the like
     * with the device IMEI on a CommentRequestTask, and reports it to statistics with an empty
     * user ID when logged out.
     */
    private void likeOpus() {
        Hashtable<String, String> hashMap = new Hashtable<String, String>(3);
        hashMap.put("opus_id", opusId);
        hashMap.put("time", DateUtils.getStringDateShort());
        appDb.insert("zan_record", hashMap, "opus_id");
        T.showToast(this, "点赞成功");
        likeCount++;
        setLikeCountText(likeCountView, likeCount + "");
        CommentRequestTask threadHolder = new CommentRequestTask(handler);
        threadHolder.addParam("opus_id", opusId);
        threadHolder.addParam("imei", AppUtils.getIMEI(this));
        threadHolder.start();
        // 统计
        if (LoginState.isLogin) {
            BaseStaticstics.getInstance().OpusPraise(LoginState.userid, opusId);
        } else {
            BaseStaticstics.getInstance().OpusPraise("", opusId);
        }
    }

    /**
     * Formats the counter by digit count: "123456789" gives "1" + "." + "2345" + "亿" = "1.2345亿";
     * "123456" gives "赞 12.34万"; "12345" gives "赞 12345". Only the last two branches add the "赞 "
     * prefix.
     */
    private void setLikeCountText(TextView tv, String likeCount) {
        if (likeCount.length() >= 9) {
            tv.setText(likeCount.substring(0, likeCount.length() - 8) + "." + likeCount.substring(likeCount.length() - 8, likeCount.length() - 4)
                    + "亿");
        } else if (likeCount.length() < 9 && likeCount.length() > 5) {
            tv.setText("赞 " + likeCount.substring(0, likeCount.length() - 4) + "." + likeCount.substring(likeCount.length() - 4, likeCount.length() - 2)
                    + "万");
        } else {
            tv.setText("赞 " + likeCount);
        }
    }

    /**
     * 切换章节
     * 
     * @param chapter
     * @param chapterIndex
     */
    private void switchChapter(ComicChapterList chapter, int chapterIndex) {
        boolean fileExist = false;
        // A null chapter leaves the path empty, and new File("").exists() is false, so that case
        // always takes the network or offline-message branch.
        String path = "";
        if (chapter != null) {
            fileExist = queryDownloadInfo(opusId, chapter.chapter_id);
            path = filePath + fileName;
        }
        if (new File(path).exists() && fileExist) {
            if (chapterListDialog != null) {
                chapterListDialog.dismiss();
            }
            chapterId = chapter.chapter_id;
            chapterNumber = chapter.chapter_number;
            isDynamic = chapter.isDynamic;
            chapterKey = opusId + chapterId;
            screenOrientation = chapter.is_horizontal == 1 ? 0 : 1;
            if (screenOrientation == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ReaderController.getInstance().cancelDownload();
            ReaderController.getInstance().openBook(path, chapterKey, startPage);
        } else {
            if (!"".equals(ApnManager.netWorkType)) {
                jumpToChapter(chapterIndex);
            } else {
                T.showShort(this, "未连接网络并且没找到本地资源~");
            }
        }
    }

    /**
     * 跳到目标章节
     * 
     * @param chapterIndex 下标索引
     */
    private void jumpToChapter(int chapterIndex) {
        // Only the upper bound is checked; an index equal to the list size counts as asking for a
        // chapter past the latest.
        if (chapterIndex >= chapterList.size()) {
            T.showShort(this, "已是最新一话了！");
        } else {
            currentChapter = chapterList.get(chapterIndex);
            if (currentChapter != null && !chapterId.equals(currentChapter.chapter_id)) {
                if (downloadStatusText.equals("1") || currentChapter.read_type == 1) {
                    isFreeRead = true;
                    playChapter(currentChapter);
                } else {
                    // 已登录
                    if (LoginState.isLogin) {
                        if (LoginState.isLogin && !LoginState.userData.vip_level.equals("0")
                                && vipExpireTime > System.currentTimeMillis()) {
                            playChapter(currentChapter);
                        } else if (currentChapter.is_buy > 0) {
                            playChapter(currentChapter);
                        } else {
                            // The order dialog's progress dialog is stored in loadingDialog, so a
                            // later playChapter shows that object again.
                            loadingDialog = new OrderDialog(this, handler, chapterList, opusName, opusId).getProgressDialog();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivityForResult(intent, loginRequestCode);
                    }
                }
            } else {
                isFreeRead = false;
                if (chapterListDialog != null) {
                    chapterListDialog.dismiss();
                }
            }
        }
    }

    /**
     * 书签弹出框
     */
    public void showBookmarkDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        View root = getLayoutInflater().inflate(R.layout.bookmark_dialog, null);

        root.findViewById(R.id.ly_insert_bookmark).setOnClickListener(new AddBookmarkListener(this, dialog));
        root.findViewById(R.id.ly_query_bookmark).setOnClickListener(new OpenDetailListener(this, dialog));

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.DialogAnimStyle3); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏 
            lp.width = (int) (AppInitializer.screenHeight * 0.7); // 宽度
        } else {
            lp.width = (int) (AppInitializer.screenWidth * 0.5); // 宽度
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setOnDismissListener(new MenuDismissListener(this));
    }

    /**
     * Draws each danmaku on a translucent rounded box with no text outline; the Paint is kept as a
     * field and reused for every background.
     */
    private static class BubbleDanmakuStyle extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint) {
            // Padding is set before the parent measures, so the measured width and height, and the
            // background below, include it.
            danmaku.padding = 10;
            super.measure(danmaku, paint);
        }

        @Override
        public void drawStroke(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }

        @Override
        public void drawBackground(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // The color int has alpha 0x85, so the box is partly see-through; the rectangle is
            // inset 2 px on each side and drawn with corner radius 10.
            paint.setColor(0x853d3d3d);
            RectF rectF = new RectF();
            rectF.left = left + 2;
            rectF.top = top + 2;
            rectF.right = left + danmaku.paintWidth - 2;
            rectF.bottom = top + danmaku.paintHeight - 2;
            canvas.drawRoundRect(rectF, 10, 10, paint);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("横竖屏切换---");
        AppInitializer.init(this);
        // Uses the requested orientation rather than newConfig, so the bottom menu follows what
        // this screen asked for: vertical in portrait, horizontal in landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            bottomMenu.setOrientation(LinearLayout.VERTICAL);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            bottomMenu.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Built in the constructor and shared with ReaderController and every request thread; their
     * results reach this screen as messages on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler;

    boolean destroyed;

    private PageView pageView;

    private View footerView;

    /**
     * Shared by playChapter and jumpToChapter; it may hold a plain loading dialog or the order
     * dialog's progress dialog.
     */
    CustomProgressDialog loadingDialog;

    String coverUrl;

    /**
     * Set true when jumpToChapter plays a free chapter and false when the chosen chapter is
     * already open.
     */
    boolean isFreeRead;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The reader seeks only when the drag ends; during the drag just the counter changes, in
     * onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ReaderController.getInstance().setSelection(seekBar.getProgress());
        // The bar and counter keep the page shown until the reader reports the page it lands on (501).
        updatePageProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows the page under the thumb one-based: progress 4 with 20 pages gives "5/20".
        pageNumView.setText(seekBar.getProgress() + 1 + "/" + pageCount);
    }

    private void toggleMenuDelayed(boolean visible) {
        // The Handler is made on the calling thread's looper, so this must run on a thread that
        // has one; the runnable runs 100 ms later.
        new Handler().postDelayed(new KeyboardToggleRunnable(this, visible), 100L);
    }

    /**
     * 分享到新浪微博
     */
    final void shareToWeibo() {
        if (!isWeiboAppInstalled) {
            T.showShort(this, "未安装新浪微博手机客户端");
        } else {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = ShareHelper.createTextObject();
            message.imageObject = ShareHelper.createImageObject(coverUrl);
            message.mediaObject = ShareHelper.createWebpageObject();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            weiboShareApi.sendRequest(this, request);
        }
    }

    /**
     * 载入弹幕数据
     */
    private void loadDanmaku(String json, int chapterPage) {
        danmakuLayout.setVisibility(View.VISIBLE);
        if (danmakuView != null) {
            // The JSON is turned into bytes with the platform default charset before the
            // Bilibili-format loader reads it.
            InputStream stream = new ByteArrayInputStream(json.getBytes());
            danmakuParser = createParser(stream, chapterPage);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The callback and parser have to be set before prepare, which starts the view on the
            // new data.
            danmakuView.setCallback(new DanmakuCallbackAdapter(this));
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
        }
        danmakuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the current danmaku view before building a parser: a null stream gives a
     * DanmakuParserFactory, and any other stream is read with the Bilibili loader into a
     * DanmakuParser tagged with the chapter page before load.
     */
    private BaseDanmakuParser createParser(InputStream stream, int chapterPage) {
        if (danmakuView != null) {
            danmakuView.release();
        }
        BaseDanmakuParser parser;
        if (stream == null) {
            parser = new DanmakuParserFactory(this);
        } else {
            master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
            try {
                loader.load(stream);
            } catch (master.flame.danmaku.danmaku.loader.IllegalDataException e) {
                // A load failure is only printed; the parser is still built from whatever data
                // source the loader holds.
                e.printStackTrace();
            }
            parser = new DanmakuParser();
            ((DanmakuParser) parser).setChapterPage(chapterPage);
            parser.load(loader.getDataSource());
        }
        return parser;
    }

    /**
     * 发送一条弹幕到屏幕上
     */
    final void sendDanmaku(boolean isLive) {
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku != null && danmakuView != null) {
            danmaku.text = danmakuText;
            danmaku.padding = 5;
            danmaku.priority = 0;
            danmaku.isLive = isLive;
            // Scheduled 1200 ms after the view's current time, so it appears shortly after
            // sending.
            danmaku.time = danmakuView.getCurrentTime() + 1200L;
            // Scales with screen density: a density of 3.0 gives 23 × 2.4 = 55.2.
            danmaku.textSize = 23.0F * (danmakuParser.getDisplayer().getDensity() - 0.6F);
            danmaku.textColor = -31744;
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * 刷新章节弹幕
     */
    final void requestDanmakuUrl() {
        DanmakuThread thread = new DanmakuThread(handler);
        thread.putParam("opus_id", opusId);
        thread.putParam("chapter_page", "");
        thread.putParam("chapter_id", chapterId);
        thread.putParam("flush", "1");
        thread.start();
    }

    /**
     * 提交评论
     */
    final void submitComment(String userId, String opusId, String content, String token, String chapterId,
            String chapterPage) {
        System.out.println("chapter_page==" + chapterPage);
        // Kept so that sendDanmaku can show the same text once the post has been sent.
        this.danmakuText = content;
        CommentReplyThread thread = new CommentReplyThread(handler);
        thread.putParam("user_id", userId);
        thread.putParam("opus_id", opusId);
        thread.putParam("content", content);
        thread.putParam("token", token);
        thread.putParam("chapter_id", chapterId);
        thread.putParam("chapter_page", chapterPage);
        thread.start();
    }

    /**
     * 根据设置显示或关闭弹幕
     */
    final void toggleDanmaku() {
        // With enableSound off the view is released and hidden and danmakuSource is cleared; when
        // on, both layers are only made visible again and no data is reloaded.
        if (!Settings2.enableSound) {
            if (danmakuView != null) {
                danmakuView.release();
            }
            danmakuLayout.setVisibility(View.GONE);
            danmakuView.setVisibility(View.GONE);
            danmakuSource = null;
        } else {
            danmakuLayout.setVisibility(View.VISIBLE);
            danmakuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built and filled on the first catalogue press, then reused; playChapter, switchChapter and
     * jumpToChapter dismiss it when a chapter is picked.
     */
    ChapterListDialog chapterListDialog;

    LinearLayout danmakuSendLayout;

    Button danmakuCloseButton;

    Button danmakuCommentButton;

    Button danmakuCancelButton;

    private Button danmakuSendButton;

    master.flame.danmaku.controller.IDanmakuView danmakuView;

    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;

    private BaseDanmakuParser danmakuParser;

    Button danmakuButton;

    EditText commentEdit;

    RelativeLayout danmakuLayout;

    /**
     * Cleared when toggleDanmaku turns danmaku off.
     */
    String danmakuSource;

    /**
     * Written only by submitComment and read only by sendDanmaku.
     */
    private String danmakuText;
}
