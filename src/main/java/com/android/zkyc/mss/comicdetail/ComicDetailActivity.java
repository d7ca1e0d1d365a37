/*
 * Shows one comic's detail page and drives reading, buying, gifting and sharing from it. onCreate
 * reads the opus id, title and covers from the launching intent and starts a detail request. The
 * request threads get the handler, and handleMessage acts on their replies by what code. Reply 5
 * fills the metadata and the shared chapter list, then re-clicks the current tab so
 * showTabFragment creates or attaches that tab's fragment with the loaded values. The read button
 * resumes from the local play record, or opens, orders or asks login for the first chapter, and
 * reader and login results return through onActivityResult.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.adapter.GiftAdapter;
import com.android.zkyc.mss.tint.StatusBarTintHelper;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.ComicDetailInfo;
import com.android.zkyc.mss.jsonbean.GiftListInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.android.zkyc.mss.play.PlayRecordStore;
import com.android.zkyc.mss.request.ComicDetailThread;
import com.android.zkyc.mss.request.GiftListRequest;
import com.android.zkyc.mss.request.SendGiftThread;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.android.zkyc.mss.util.ImageOptions;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.mss.third.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 作品详情界面  包含3个fragment  简介  章节 评论
 */
public class ComicDetailActivity extends FatherActivity implements View.OnClickListener, PinnedScrollView.ScrollListener {

    /**
     * Caches each tab's fragment under the id of its tab view, so it holds at most three entries;
     * an entry stays after its fragment is detached, and showTabFragment reattaches that same
     * instance.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>(3); // 保存标题和对应fragment

    /**
     * Always one of the three tab views; handleMessage passes it to onClick after each detail
     * reply, so the last chosen tab (the chapter tab at first) is the one shown.
     */
    private View currentTab; // 当前tab
    /**
     * Compared by equals in showTabFragment, so tapping the tab already shown commits no
     * transaction.
     */
    private Fragment currentFragment; // 当前fragment

    /**
     * A single instance that is never reassigned, only cleared and refilled by reply 5; while it
     * is still empty the read button reports that chapters are loading.
     */
    private ArrayList<ComicChapterList> chapterList = new ArrayList<ComicChapterList>();; // 漫画章节数据
    private List<GiftListInfo.DataBean.ListBean> giftList;
    private TextView titleText,introTab,balanceText,rechargeText, chapterTab,userNameText, commentTab;
    private PinnedScrollView pinnedScrollView;
    private RelativeLayout titleBar;
    private ImageView coverImage,readButton;
    private CustomGridView giftGridView;
    private EditText giftMessageEdit;
    /**
     * opusTitle and horizontalCoverUrl start from the intent and are overwritten by reply 5;
     * authorUserId and shareUrl stay null until that reply; giftMessage is read from the edit box
     * when confirm is tapped, just before sendGift sends it.
     */
    private String opusId,opusTitle, horizontalCoverUrl,verticalCoverUrl, giftMessage, authorUserId, shareUrl;
    private String giftApiHost; // 礼物图片地址前缀

    private Window giftDialogWindow;

    private BaseHandler handler;

    private Toast toast;
    /**
     * isFav and praiseNum come from reply 5 and go into the chapter fragment's arguments;
     * praiseNum is also replaced by the reader's 901 result. remainingCoin is the balance worked
     * out in sendGift before the request, and it is shown once reply 77 arrives.
     */
    private int isFav, praiseNum,remainingCoin;
    private Button confirmButton, cancelButton;

    private IWeiboShareAPI weiboShareApi; // 新浪微博
    private boolean weiboInstalled; // 新浪微博是否安装客户端
    /**
     * Set only when an order is started from the read button; reply 14 dismisses it for each of
     * its four known result codes.
     */
    private CustomProgressDialog progressDialog;
    /**
     * The chapter the read button is acting on, kept so that reply 14 can mark it bought and open
     * it.
     */
    private ComicChapterList currentChapter;
    // 打赏成功提示 与 未选择礼物提示
    private String rewardSuccessText = "打赏成功", selectGiftHint = "请选择要赠送的礼物~";
    /**
     * Package-visible like selectedGiftIndex; within this class only cancel assigns it, setting it
     * back to false, and confirm sends only while it is true.
     */
    Boolean giftConfirmed = false;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private String authorName;
    private String opusDescription;
    /**
     * Rebuilt by every showGiftDialog call; confirm and cancel both dismiss it.
     */
    Dialog giftDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comic_detail);

        // 创建微博 SDK 实例
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp(); // 将应用注册到微博
        // Read once here; shareToWeibo relies on this cached value rather than asking again.
        weiboInstalled = weiboShareApi.isWeiboAppInstalled(); // 判断是否安装微博客户端

        // 创建handler
        handler = new BaseHandler(this);

        // 初始化沉浸式状态栏
        StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);

        // 获取传递过来的漫画信息
        Intent intent = this.getIntent();
        // opusId feeds the detail request, the play record query and the statistics call, so the
        // caller must put it under the key "opusid".
        opusId = intent.getStringExtra("opusid");
        opusTitle = intent.getStringExtra("title");
        horizontalCoverUrl = intent.getStringExtra("img_hor_url");
        verticalCoverUrl = intent.getStringExtra("img_ver_url");

        // 设置沉浸式状态栏颜色
        tintManager.setStatusBarTintColor(Color.argb(255, 43, 45, 47));

        // 控件
        pinnedScrollView = (PinnedScrollView) findViewById(R.id.pinnedscrollview);
        pinnedScrollView.setScrollListener(this);

        titleBar = (RelativeLayout) findViewById(com.minolio.mss.R.id.top_titlebar);
        titleText = (TextView) findViewById(R.id.tv_title);

        // 滑动顶部标题
        TextView cname = (TextView) findViewById(R.id.tv_cname);
        // Both titles start from the intent title; reply 5 replaces only titleText, the one whose
        // alpha follows scrolling.
        titleText.setText(opusTitle);
        cname.setText(opusTitle);

        readButton = (ImageView) findViewById(R.id.btn_read);

        introTab = (TextView) findViewById(R.id.tv_detail_intro);
        chapterTab = (TextView) findViewById(R.id.tv_detail_chapter);
        commentTab = (TextView) findViewById(R.id.tv_detail_comment);
        coverImage = (ImageView) findViewById(R.id.img_comic_cover);

        // 绘制封面
        ImageLoader.getInstance().displayImage(verticalCoverUrl, coverImage, ImageOptions.getBigOptions());

        // The reply to this request, handled as 5, uses currentTab and loadingImage, both of which
        // are assigned further down in onCreate.
        loadComicDetail(opusId);

        // 选中章节tab
        currentTab = chapterTab;

        // 查询本地播放记录
        Cursor cursor = PlayRecordStore.queryPlayRecord(this, opusId);
        // Only the existence of a record matters here: any row switches the button to its continue
        // image, and the row itself is read again when the button is tapped.
        if (cursor != null && cursor.getCount() > 0) {
            readButton.setImageResource(R.drawable.img_read_contiue_selector);
        }
        // Closed whether or not it had rows; a null cursor means no record and is skipped.
        if (cursor != null) cursor.close();

        // 加载控件
        loadingLayout = (LinearLayout) findViewById(R.id.detail_layout_loading);
        loadingImage = (ImageView) findViewById(R.id.img_load);
        // The cast expects the image's drawable to be an AnimationDrawable; the animation runs
        // until reply 5 stops it, while error replies -505 and 404 only hide the layout.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
        anim.start();
        // The page-view statistic carries the account and user id when both are known, and empty
        // strings with just the opus id otherwise.
        if (LoginState.userData != null && LoginState.userid != null)
            BaseStaticstics.getInstance().PV(LoginState.userData.account, LoginState.userid, opusId);
        else
            BaseStaticstics.getInstance().PV("", "", opusId);
    }

    /**
     * Builds a fresh bottom-anchored, screen-wide gift dialog on every call and rebinds the grid,
     * buttons, balance and message fields to its views. It reads LoginState.userData for the
     * nickname and balance, and its one caller opens it only while logged in. The grid stays empty
     * until reply 78 reaches populateGiftGrid, which uses the giftGridView set here. Dismissal
     * goes to ComicDetailDismissListener and item taps go to ComicDetailItemClickListener.
     */
    public void showGiftDialog() {
        giftDialog = new Dialog(this,R.style.DialogStyle);
        giftDialog.setContentView(R.layout.dialog_gift_layout);
        giftDialogWindow=giftDialog.getWindow();
        giftDialogWindow.setGravity(Gravity.BOTTOM);
        giftDialogWindow.setWindowAnimations(R.style.DialogAnimStyle);
        WindowManager.LayoutParams lp = giftDialogWindow.getAttributes();
        giftDialog.setCanceledOnTouchOutside(true);
        lp.width = AppInitializer.screenWidth;
        giftDialogWindow.setAttributes(lp);


        giftDialog.setOnDismissListener(new ComicDetailDismissListener(this));

        giftGridView = (CustomGridView)giftDialogWindow.findViewById(R.id.gift_list);
        giftGridView.setOnItemClickListener(new ComicDetailItemClickListener(this));

        userNameText = (TextView)giftDialogWindow.findViewById(R.id.head_user_name);

        userNameText.setText(LoginState.userData.nickname + "，打赏一下呗~");

        cancelButton = (Button)giftDialogWindow.findViewById(R.id.dialog_cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button)giftDialogWindow.findViewById(R.id.dialog_sure_btn);
        confirmButton.setOnClickListener(this);
        balanceText = (TextView)giftDialogWindow.findViewById(R.id.maqibi_yuer);
        // 马奇币数
        balanceText.setText("" + LoginState.userData.mx_coin);

        rechargeText = (TextView) giftDialogWindow.findViewById(R.id.chongzhi);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        rechargeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        rechargeText.setOnClickListener(this);

        giftMessageEdit = (EditText) giftDialogWindow.findViewById(R.id.zengyan_edit_text);
        giftMessageEdit.setGravity(Gravity.TOP);
        // Multi-line input with top gravity, so a longer message wraps downward from the top of
        // the box.
        giftMessageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        giftMessageEdit.setSingleLine(false);
        giftMessageEdit.setHorizontallyScrolling(false);
        giftDialog.show();

    }



    /**
     * 加载漫画详情
     */
    private void loadComicDetail(String opusId) {
        // opus_id and chapter_number 50 are always sent; user_id, token, is_author_info and
        // platform are added only when logged in with a user id. After a -400 reply clears the
        // login, the retry goes out with the first two alone.
        ComicDetailThread thread = new ComicDetailThread(handler);
        thread.putParam("opus_id", opusId);

        // 章节
        thread.putIntParam("chapter_number", 50);

        // 非匿名登录
        if (LoginState.isLogin && LoginState.userid != null) {
            thread.putParam("user_id", LoginState.userid);
            thread.putParam("token", LoginState.token);
            thread.putIntParam("is_author_info", 1);
            thread.putParam("platform", "android");
        }

        thread.start();
    }


    /**
     * 加载礼物列表
     */
    private void loadGiftList() {
            // Its reply arrives as 78 with the gift data; each call starts a new request, so
            // opening the dialog twice loads the list twice.
            GiftListRequest request = new GiftListRequest(handler);
            request.start();

    }


    /**
     * 赠送礼物
     */
    private void sendGift() {
        // selectedGiftIndex indexes giftList, so the list from reply 78 must already be loaded;
        // the price is a string, parsed here, and a non-numeric price throws
        // NumberFormatException.
        GiftListInfo.DataBean.ListBean gift = giftList.get(selectedGiftIndex);
        String giftId = gift.getGift_id();
        String mqcoin = gift.getMx_coin();
        // Example: a balance of 120 and a gift costing 50 pass, leaving remainingCoin 70; an equal
        // balance and price also passes and leaves 0. The stored balance itself is not changed
        // here.
        if (LoginState.userData.mx_coin >= Integer.parseInt(mqcoin)) {
                remainingCoin = LoginState.userData.mx_coin - Integer.parseInt(mqcoin);
                SendGiftThread thread = new SendGiftThread(handler);
                thread.addParam("user_id", LoginState.userid);
                thread.addParam("token", LoginState.token);
                thread.addParam("opus_id", opusId);
                thread.addParam("to_user_id", authorUserId);
                thread.addParam("gift_id", giftId);
                thread.addParam("amount", mqcoin);
                // giftMessage was trimmed from the edit box by the confirm click just before this
                // call, so it may be an empty string.
                thread.addParam("zengyan", giftMessage);
                thread.start();

        } else {
            // With too little balance nothing is sent, and the confirm handler still dismisses the
            // dialog.
            showToast("玛奇币不足");
        }
    }


    @Override
    public void onScroll(float f) {
        // f is scaled straight to an alpha: 0 keeps the bar and title transparent, 0.5 gives 127,
        // and 1 gives 255, making the dark grey bar and white title fully opaque.
        int standardAlpha = (int) (f * 255f);
        int color = Color.argb(standardAlpha, 42, 45, 47);
        titleBar.setBackgroundColor(color);

        int tc = Color.argb(standardAlpha, 255, 255, 255);
        titleText.setTextColor(tc);

        // 通知评论fragment
        if (currentFragment instanceof CommentFragment) {
            ((CommentFragment) currentFragment).onEmpty();
        }



    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; handleMessage also calls this with currentTab to redisplay a tab,
        // and that call reaches only the three tab cases.
        switch (v.getId()) {
            case R.id.dialog_sure_btn:
                // The message text is captured before the check, so it is taken even when no gift
                // is selected.
                giftMessage = giftMessageEdit.getText().toString().trim();
                // sendGift runs before dismiss, and the dialog closes whether the gift was sent or
                // refused for low balance.
                if (giftConfirmed) {
                    sendGift();
                    giftDialog.dismiss();
                } else {
                    showToast(selectGiftHint);
                }
                break;


            case R.id.chongzhi: // 非匿名登录 马奇币充值
                // Without login this opens the login screen; with login it opens the account
                // detail screen titled with the my_account string. Both start with the animated
                // launch.
                if (!LoginState.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityWithAnim(intent, 2);
                } else {
                    Intent intent = new Intent(this, MenuItemDetailActivity.class);
                    intent.putExtra("title", R.string.my_account);
                    intent.putExtra("type", 15);
                    startActivityWithAnim(intent, 2);
                }
                break;
            case R.id.dialog_cancel_btn:
                giftDialog.dismiss();
                giftConfirmed = false;
                break;
            case R.id.btn_read: // 开始漫画或继续漫画显示
                // chapterList is never null, so an empty size is what shows that the chapters are
                // not loaded yet.
                if (chapterList == null || chapterList.size() == 0) {
                    T.showShort(this, "正在获取章节数据");
                } else {
                    Cursor cursor = PlayRecordStore.queryPlayRecord(this, opusId);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Only the first row is used; its columns give the chapter id, the page to
                        // resume on, the chapter number and, from the column named varChar, the
                        // screen orientation.
                        cursor.moveToFirst();
                        String chapterId = cursor.getString(cursor.getColumnIndex("chapter_id"));
                        int startPage = cursor.getInt(cursor.getColumnIndex("page_num"));
                        int chapterNum = cursor.getInt(cursor.getColumnIndex("chapter_num"));
                        // 抓取阅读记录中的屏幕方向
                        int screen = cursor.getInt(cursor.getColumnIndex("varChar"));

                        // Carries the same extras as openChapter, but the start page and
                        // orientation come from the record instead of 0 and the chapter's own
                        // orientation; request code 101 lets a 900 result refresh the chapters.
                        Intent intent1 = new Intent(this, ComicPlayActivity.class);
                        intent1.putExtra("opus_name", opusTitle);
                        intent1.putExtra("opus_id", opusId);
                        intent1.putExtra("chapter_num", chapterNum);
                        intent1.putExtra("chapter_id", chapterId);

                        // 设置开始阅读页面和屏幕方向
                        intent1.putExtra("startPage", startPage);
                        intent1.putExtra("screen", screen);
                        intent1.putExtra("dianzan", praiseNum);
                        intent1.putParcelableArrayListExtra("chapter_list", chapterList);
                        intent1.putExtra("comicCoverUrl", horizontalCoverUrl);
                        intent1.putExtra("shareurl", shareUrl);
                        // requestCode 用于识别
                        startActivityForResult(intent1, 101);
                    } else {
                        // 取第一章
                        if (chapterList != null) {
                            // With no play record, the first chapter of the list is the starting
                            // point; the size check above ensures index 0 exists.
                            currentChapter = chapterList.get(0);
                            // read_type 1 or any purchase opens the chapter directly; type 3
                            // orders it when logged in or asks for login otherwise; any other type
                            // makes the tap do nothing.
                            int read_type = currentChapter.read_type;

                            // 可直接阅读或已经买过
                            if (read_type == 1||currentChapter.is_buy>0) {
                                openChapter(currentChapter);
                            } else if (read_type == 3 && LoginState.isLogin) { // 用户可以购买
                                // The progress dialog kept here is dismissed by the
                                // purchase reply, message 14.
                                progressDialog = new OrderDialog(this, handler, currentChapter, opusTitle, opusId)
                                        .getProgressDialog();
                            } else if (read_type == 3 && !LoginState.isLogin) {
                                Intent intent = new Intent(this, LoginActivity.class);
                                // The chapter fragment keeps this chapter, as it keeps a tapped
                                // row, and request code 103 selects it there after login.
                                if (currentFragment instanceof ChapterListFragment) {
                                    ((ChapterListFragment) currentFragment).selectedChapter = currentChapter;
                                }
                                // A 900 result for request 103 calls selectChapter(null) on the
                                // chapter fragment when it is shown, and reloads the whole detail
                                // otherwise.
                                startActivityForResult(intent, 103);
                            }
                        }
                    }
                    // Closed in both branches, after its values were copied into the intent.
                    if (cursor != null) cursor.close();
                }
                break;
            case R.id.btn_back:
                // finish comes first, then the tabs screen is started and the keyboard is hidden
                // using titleText's window token.
                finish();
                startActivity(new Intent(this,TabsActivity.class));
                // 关闭输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                break;
            case R.id.btn_share://分享
                Bundle data = new Bundle();
                data.putString("shareUrl",shareUrl);
                data.putString("imgUrl",horizontalCoverUrl);
                data.putString("title",opusTitle);
                // The dialog gets the handler, where what code 3 runs shareToWeibo.
                ShareHelper.createDialog(this, handler,data).show();
                break;
			case R.id.tv_detail_intro:
				// currentTab is set first so that a later detail reply restores this tab; the
				// style change and fragment switch follow.
				currentTab = introTab;
                updateTabStyle(R.id.tv_detail_intro);
                showTabFragment(R.id.tv_detail_intro);
				break;
			case R.id.tv_detail_chapter:
				currentTab = chapterTab;
                updateTabStyle(R.id.tv_detail_chapter);
                showTabFragment(R.id.tv_detail_chapter);
				break;
			case R.id.tv_detail_comment:
				currentTab = commentTab;
                updateTabStyle(R.id.tv_detail_comment);
                showTabFragment(R.id.tv_detail_comment);
				break;

            case R.id.giftpic_instead: // 礼物弹框
                // 非匿名登录 实现打赏功能 否则跳转到登陆页面
                if (!LoginState.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityWithAnim(intent, 2);
                } else {
                    // The gift request starts before the dialog is built, and the grid fills only
                    // when reply 78 is handled.
                    loadGiftList();
                    showGiftDialog();
                }
                break;

		}
    }

    /**
     * 取消toast
     */
    public void cancelToast() {
        // Cancels the shared toast if one was made; the instance stays reusable by showToast.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示toast
     */
    public void showToast(String str) {
        // One Toast is kept and reused, so a new message replaces the text shown instead of
        // queueing another toast.
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /*
     * 点击返回键取消Toast
     */
    @Override
    public void onBackPressed() {
        // Cancels the pending toast before the default back handling closes the activity.
        cancelToast();
        super.onBackPressed();
    }

    /**
     * 切换界面
     *
     * @param index
     */
    private void showTabFragment(int index) {
        // The field is created non-null, so every call goes on to the switch.
        if (chapterList != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fragments.get(index);
            // isNew decides between add and attach: a first visit adds the new fragment to
            // item_framelayout, and later visits reattach the cached one. Example: intro then
            // chapter detaches intro and adds chapter; going back detaches chapter and attaches
            // intro.
            boolean isNew = false;
            switch (index) {
                case R.id.tv_detail_intro:
                    if (fragment == null) {
                        isNew = true;
                        fragment = new ComicIntroFragment();
                        Bundle args = new Bundle();
                        // Arguments are fixed when the fragment is made, so an intro tab opened
                        // before reply 5 keeps the null author, description and author id it had
                        // then.
                        args.putString("author_name",authorName);
                        args.putString("opus_des", opusDescription);
                        args.putString("opus_id",opusId);
                        args.putString("to_user_id",authorUserId);
                        fragment.setArguments(args);
                        fragments.put(R.id.tv_detail_intro, fragment);
                    }
                    break;
                case R.id.tv_detail_chapter:
                    if (fragment == null) {
                        isNew = true;
                        fragment = new ChapterListFragment();
                        Bundle args = new Bundle();
                        args.putString("opus_id", opusId);
                        args.putInt("dianzan", praiseNum);
                        args.putString("opus_name", opusTitle);
                        args.putString("img_hori_url", horizontalCoverUrl);
                        args.putString("img_veri_url", verticalCoverUrl);
                        args.putString("shareurl", shareUrl);
                        args.putInt("isfav", isFav);
                        // The chapter fragment gets the activity's list holding whatever chapters
                        // reply 5 has put into it.
                        args.putParcelableArrayList("chapter_list", chapterList);
                        fragment.setArguments(args);
                        fragments.put(R.id.tv_detail_chapter, fragment);
                    }

                    break;
                case R.id.tv_detail_comment:
                    if (fragment == null) {
                        isNew = true;
                        fragment = new CommentFragment();
                        Bundle args = new Bundle();
                        args.putString("opus_id", opusId);
                        fragment.setArguments(args);
                        fragments.put(R.id.tv_detail_comment, fragment);
                    }
                    break;
                default:
                    break;
            }
            Logger.log(currentFragment + "-----" + fragment);
            if (currentFragment == null || !currentFragment.equals(fragment)) {
                if (currentFragment != null)
                    ft.detach(currentFragment);
                if (isNew) {
                    ft.add(R.id.item_framelayout, fragment);
                } else {
                    ft.attach(fragment);
                }
                ft.commit();
                currentFragment = fragment;
            }
        }
    }

    /**
     * 动态切换tab按钮
     *
     * @param id
     */
    private void updateTabStyle(int id) {
        // The selected tab gets the gray background and orange text, and the other two get the
        // selector background and black text; an unknown id changes nothing.
        switch (id) {
            case R.id.tv_detail_intro:// 选中简介tab
                chapterTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                chapterTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                commentTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                commentTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                introTab.setBackgroundColor(getResources().getColor(R.color.gray_tab_bg));
                introTab.setTextColor(getResources().getColor(R.color.orange_tab_textcolor));
                break;
            case R.id.tv_detail_chapter:// 选中章节tab
                introTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                introTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                commentTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                commentTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                chapterTab.setBackgroundColor(getResources().getColor(R.color.gray_tab_bg));
                chapterTab.setTextColor(getResources().getColor(R.color.orange_tab_textcolor));
                break;
            case R.id.tv_detail_comment:// 选中评论tab
                chapterTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                chapterTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                introTab.setBackgroundResource(R.drawable.detail_tab_tv_bg_selector);
                introTab.setTextColor(getResources().getColor(R.color.black_tab_textcolor));
                commentTab.setBackgroundColor(getResources().getColor(R.color.gray_tab_bg));
                commentTab.setTextColor(getResources().getColor(R.color.orange_tab_textcolor));
                break;
        }
    }

    /**
     * Index into giftList read by sendGift; it defaults to 0, the first gift, and this class reads
     * it but never assigns it.
     */
    int selectedGiftIndex;
    /**
     * Replaced with a new adapter on every gift list reply.
     */
    GiftAdapter giftAdapter;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -505:
            case 404:
                // Both error codes show the text from msg.obj and hide the loading layout.
                T.showToast(this, (String)msg.obj);
                loadingLayout.setVisibility(View.GONE);
                break;


            case -400://登录失效
                T.showShort(this, "用户信息已失效，请重新登录！");
                // The session is cleared and the detail is requested again, which loadComicDetail
                // now sends without a user id or token.
                LoginState.isLogin = false;
                LoginState.userData = null;
                loadComicDetail(opusId);
                break;

            case 3: // 新浪微博分享 响应
                shareToWeibo();
                break;

            case 5: // 漫画详情回调
                // Each detail reply replaces the author, description, share URL, praise count,
                // favourite flag, title, author id and horizontal cover.
                ComicDetailInfo cd = (ComicDetailInfo) msg.obj;
                authorName=cd.original_author_name;
                opusDescription = cd.opus_des;
                shareUrl = cd.share_url;
                praiseNum = cd.praise_num;
                isFav = cd.is_fav;
                opusTitle = cd.opus_name;
                authorUserId = cd.user_id;
                horizontalCoverUrl=cd.getCover_image();

                // 更新标题
                titleText.setText(opusTitle);

                // The vertical cover from the intent wins; only when it is missing or empty does
                // the reply's horizontal cover field supply the cover view.
                if (verticalCoverUrl==null||verticalCoverUrl.equals("")){
                    verticalCoverUrl=cd.getCover_hori_image();
                    // 绘制封面
                    ImageLoader.getInstance().displayImage(verticalCoverUrl, coverImage, ImageOptions.getBigOptions());
                }

                // 添加章节
                ArrayList<ComicChapterList> list = cd.chapter_list;
                // The list shared with the fragments and the reader is refilled on each reply.
                if (list != null) {
                    chapterList.clear();
                    chapterList.addAll(list);
                }

                // 显示当前tab
                onClick(currentTab);

                // Result 300 is set for the starting activity on every successful detail reply.
                setResult(300);
                AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
                anim.stop();
                loadingLayout.setVisibility(View.GONE);
                break;

            case 14: // 马奇币支付
                // 成功
                if (msg.arg1 == 2001) {
                    // On 2001 the user info is requested again, the chapter is marked bought
                    // locally so that the is_buy check passes next time, and the chapter opens at
                    // once.
                    T.showShort(this, "已成功购买");
                    progressDialog.dismiss();

                    // 重新获取用户信息
                    UserInfoRequest userInfoRequest = new UserInfoRequest(this);
                    userInfoRequest.addParam("user_id", LoginState.userid);
                    userInfoRequest.addParam("token", LoginState.token);
                    userInfoRequest.start();

                    currentChapter.is_buy = 1;
                    openChapter(currentChapter);

                    // 购买成功 统计
                    BaseStaticstics.getInstance().costChapter(LoginState.userid,"", opusId, currentChapter.chapter_id);
                    // 失败
                } else if (msg.arg1 == -2002) {
                    // Each known failure code shows its message and dismisses the progress dialog;
                    // any other arg1 leaves that dialog showing.
                    T.showShort(this, "作品章节不存在或状态异常，无法订购！");
                    progressDialog.dismiss();
                } else if (msg.arg1 == -2003) {
                    T.showShort(this, "不能订购自己的作品");
                    progressDialog.dismiss();
                } else if (msg.arg1 == -2005) {
                    T.showShort(this, "订购失败");
                    progressDialog.dismiss();
                }
                break;

            case 77:
                // After a sent gift, the intro fragment is refreshed only if it was ever created,
                // the balance shows the precomputed remainingCoin, and the user info is fetched
                // again.
                showToast(rewardSuccessText);
                Fragment fragment = fragments.get(R.id.tv_detail_intro);
                if (fragment != null) {
                    ComicIntroFragment frag = (ComicIntroFragment) fragment;
                    frag.refreshPage("1", "1");
                }
                balanceText.setText("" + remainingCoin);
                UserInfoRequest userInfoRequest = new UserInfoRequest(this);
                userInfoRequest.addParam("user_id", LoginState.userid);
                userInfoRequest.addParam("token", LoginState.token);
                userInfoRequest.start();
                break;

            case 78: // 礼物清单
                GiftListInfo.DataBean dataBean = (GiftListInfo.DataBean) msg.obj;
                // The image host prefix and the list are stored before populateGiftGrid hands both
                // to the adapter.
                giftApiHost = dataBean.getApi_host_uri();
                giftList = dataBean.getList();
                populateGiftGrid();
                break;

        }
    }

    /**
     * 绘制礼物列表
     */
    private void populateGiftGrid() {
        // Lays the gifts out as one horizontal row: one column per gift, 104dp of grid width per
        // gift and 100dp per column. Example: 5 gifts at density 2 give a 1040px grid of 200px
        // columns; an empty list gives zero width and zero columns.
        int size = giftList.size();
        // 计算列表总宽度和单个礼物的宽度
        int Multiple = 104;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        float allWidth = Multiple * size * density;
        int itemWidth = (int) (100 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (allWidth), LinearLayout.LayoutParams.MATCH_PARENT);
        giftGridView.setLayoutParams(params);
        giftGridView.setColumnWidth(itemWidth);
        // The spacing is passed in raw pixels, unlike the widths, which are scaled by density.
        giftGridView.setHorizontalSpacing(5);
        giftGridView.setStretchMode(GridView.NO_STRETCH);
        giftGridView.setNumColumns(size);
        LayoutInflater inflater = getLayoutInflater();
        giftAdapter = new GiftAdapter(inflater, giftList,giftApiHost);
        giftGridView.setAdapter(giftAdapter);
    }

    /**
     * 打开单个章节
     *
     * @param chapter
     */
    private void openChapter(ComicChapterList chapter) {
        // is_gif 1 opens a web player page built from the opus id and chapter id; any other value
        // goes to the native reader starting at page 0.
        if (chapter.is_gif == 1) { // web
            String url = "http://wx.comic.example/Opus/play/opus_id/" + opusId + "/chapter_id/" + chapter.chapter_id + ".html";

            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", opusTitle);
            startActivityWithAnim(intent, 2);
        } else { // 漫画专用解析

            Intent intent2 = new Intent(this, ComicPlayActivity.class);
            intent2.putExtra("opus_name", opusTitle);
            intent2.putExtra("opus_id", opusId);
            intent2.putExtra("chapter_num", chapter.chapter_number);
            intent2.putExtra("chapter_id", chapter.chapter_id);
            intent2.putExtra("startPage", 0);
            // 水平章节传0 其他传1
            int screen = chapter.is_horizontal != 1 ? 1 : 0;
            intent2.putExtra("screen", screen);
            intent2.putExtra("dianzan", praiseNum);
            intent2.putParcelableArrayListExtra("chapter_list", chapterList);
            intent2.putExtra("comicCoverUrl", horizontalCoverUrl);
            intent2.putExtra("shareurl", shareUrl);
            // Request code 101 lets a 900 result refresh the chapters; a 901 result is handled
            // whatever the request code.
            startActivityForResult(intent2, 101);
        }
    }

    /**
     * 新浪微博分享
     */
    private void shareToWeibo() {
        // Uses the installed flag read once in onCreate.
        if (!weiboInstalled) {
            T.showShort(this, "未安装新浪微博手机客户端");
        } else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = ShareHelper.createTextObject();
            weiboMessage.imageObject = ShareHelper.createImageObject(horizontalCoverUrl);
            weiboMessage.mediaObject = ShareHelper.createWebpageObject();
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as this request's transaction string.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            weiboShareApi.sendRequest(this, request);
        }
    }

    /**
     * 从其他地方回到该activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 900 result is matched against the request code: 101 from the reader and 103 from login
        // refresh the chapter fragment when it is shown, and reload the whole detail otherwise;
        // 102 only asks the chapter fragment for opus info and does nothing under another tab.
        if (resultCode == 900) {
            if (requestCode == 101) { // 从阅读页回来
                if (currentFragment instanceof ChapterListFragment) {
                    ChapterListFragment fragment = (ChapterListFragment) currentFragment;
                    fragment.requestChapters(LoginState.isLogin);
                } else {
                    loadComicDetail(opusId);
                }
            }
            if (requestCode == 102) {
                if (currentFragment instanceof ChapterListFragment) {
                    ChapterListFragment fragment = (ChapterListFragment) currentFragment;
                    fragment.requestOpusInfo();
                }
            }
            if (requestCode == 103) { // Login
                if (currentFragment instanceof ChapterListFragment) {
                    ChapterListFragment fragment = (ChapterListFragment) currentFragment;
                    fragment.selectChapter(null);
                } else {
                    loadComicDetail(opusId);
                }
            }
        }else if (resultCode == 901) { // 阅读界面过来
            // A 901 result comes from the reader: the button switches to its continue image, and
            // if the chapter fragment exists it takes the returned list, chapter id and praise
            // count.
            readButton.setImageResource(R.drawable.img_read_contiue_selector);

            String chapterId;
            Fragment fragment;
            fragment = fragments.get(R.id.tv_detail_chapter);
            if (fragment != null) {
                ArrayList<ComicChapterList> chapters = data.getParcelableArrayListExtra("chapter_list");

                // 更新选中章节id 和点赞数
                chapterId = data.getStringExtra("chapter_id");
                // Defaults to 0 when the extra is missing; the value is kept in the field for
                // later reader intents.
                praiseNum = data.getIntExtra("dianzan", 0);
                // This local named chapterList is the fragment, not the chapter list field.
                ChapterListFragment chapterList = (ChapterListFragment) fragment;
                chapterList.updateChapterList(chapters, chapterId);
                chapterList.setPraiseCount(praiseNum);
            }
        }

        // super runs after both branches, for any result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is saved, not even the superclass state, so a recreated activity rebuilds from its
     * intent and a new detail request.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity on key down, and the default handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重置滚动视图
     */
    public void resetPinnedScroll() {
        pinnedScrollView.smoothScrollToTop();
    }
}
