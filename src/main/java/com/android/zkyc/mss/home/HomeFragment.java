/*
 * Builds the home tab: a banner carousel with dot indicators and a title, and five horizontally
 * scrolling comic grids, shown after a loading screen. Requests started by loadHomeData report
 * back through HomeHandler, which fills banners, homeLists, token and the grid adapters, then
 * calls refreshBanners or hides the loading view. BannerAutoScroller steps the pager, and the
 * touching and paused flags, set by the touch listener and lifecycle methods, decide whether it
 * moves and whether it keeps going. Banner clicks go through openBanner, which opens a comic
 * detail screen or a web page, first fetching a token when a logged-in user's stored one has
 * expired.
 */
package com.android.zkyc.mss.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.NetStateReceiver;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.adapter.HomeListAdapter;
import com.android.zkyc.mss.adapter.LoopPagerAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.discover.SearchActivity;
import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.SsoTokenThread;
import com.android.zkyc.mss.util.ImageOptions;
import com.daltedor.androidprivate.utils.DensityUtils;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.daltedor.androidprivate.widget.FixedScroller;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;
import com.minolio.mss.third.WebActivity;

import java.util.ArrayList;
import java.util.Hashtable;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Also read and moved by BannerAutoScroller, which steps it from its current item.
     */
    ViewPager bannerPager;

    private View rootView;

    /**
     * Found in onCreateView; HomeHandler later sets their layout, column count and adapter when
     * list data arrives.
     */
    CustomGridView goodRecomGrid, newGrid, foreignGrid, motionGrid;

    CustomGridView plugGrid;

    /**
     * Banner容器
     */
    private ArrayList<View> bannerViews = new ArrayList<>();

    /**
     * Created by the first refreshBanners call; later calls hand it new views instead of replacing
     * it.
     */
    private LoopPagerAdapter bannerAdapter;

    /**
     * Index 0 marks the selected dot, index 1 every other dot.
     */
    private int[] indicatorDrawables = {R.drawable.ic_indicator_selector, R.drawable.ic_indicator_enabled};

    private LinearLayout indicatorLayout;

    /**
     * Banner index of the last openBanner call, read by HomeHandler to open that page once a
     * requested token arrives.
     */
    int selectedBannerIndex;

    LinearLayout loadingLayout;

    ImageView loadingImage;

    private TextView bannerTitle;

    @SuppressLint({"HandlerLeak", "NewApi"})
    Handler handler = new HomeHandler(this);

    /**
     * Null until the first banner response; updateBannerIndicator does nothing while it is null.
     */
    ArrayList<HomeListBanner> banners;

    HomeListAdapter goodRecomAdapter, newAdapter, foreignAdapter, motionAdapter, plugAdapter;

    /**
     * Home lists keyed by type string; the grids read keys 1, 2, 3, 4 and 6.
     */
    Hashtable<String, ArrayList<HomeListInfo>> homeLists;

    /**
     * Set by HomeHandler on a failed load; only while it is true does tapping the loading image
     * retry.
     */
    boolean loadFailed;

    TextView loadingText;

    ScrollView scrollView;

    /**
     * Appended to web banner links as the mqcode parameter.
     */
    String token;

    /**
     * Expiry in seconds since the epoch, compared with currentTimeMillis / 1000; set back to 0
     * after each use so the next web banner click asks for a new token.
     */
    int tokenExpireTime;

    /**
     * Set when a web banner click had to request a token, so HomeHandler opens the page when the
     * token arrives.
     */
    boolean awaitingToken;

    private ImageView tipPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are inflated and data requested only once per instance; when the view is recreated
        // the cached root is detached from its old parent so it can be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, null);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.home_layout_loading);
            loadingText = (TextView) rootView.findViewById(R.id.tv_load_tishi);
            loadingImage = (ImageView) rootView.findViewById(R.id.img_load);
            loadingImage.setOnClickListener(this);
            // The loading image's drawable must be an AnimationDrawable; it keeps running until
            // HomeHandler hides the loading layout.
            AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
            anim.start();

            scrollView = (ScrollView) rootView.findViewById(R.id.sv_home);

            indicatorLayout = (LinearLayout) rootView.findViewById(R.id.home_linear_indicator);
            bannerTitle = (TextView) rootView.findViewById(R.id.tv_bannerTitle);

            bannerPager = (ViewPager) rootView.findViewById(R.id.vp_home_banner);

            bannerPager.setOffscreenPageLimit(1);

            goodRecomGrid = (CustomGridView) rootView.findViewById(R.id.gv_home_good_recom);
            goodRecomGrid.setOnItemClickListener(this);

            MyHorizontalScrollView horizontalScrollView1 = (MyHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);
            horizontalScrollView1.setActivity(getActivity());

            newGrid = (CustomGridView) rootView.findViewById(R.id.gv_home_new);
            newGrid.setOnItemClickListener(this);
            MyHorizontalScrollView horizontalScrollView2 = (MyHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView2);
            horizontalScrollView2.setActivity(getActivity());

            foreignGrid = (CustomGridView) rootView.findViewById(R.id.gv_foreign_comic);
            foreignGrid.setOnItemClickListener(this);
            MyHorizontalScrollView horizontalScrollView3 = (MyHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView3);
            horizontalScrollView3.setActivity(getActivity());

            motionGrid = (CustomGridView) rootView.findViewById(R.id.gv_motion_comic);
            motionGrid.setOnItemClickListener(this);
            MyHorizontalScrollView horizontalScrollView4 = (MyHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView4);
            horizontalScrollView4.setActivity(getActivity());

            plugGrid = (CustomGridView) rootView.findViewById(R.id.gv_plug_drawing);
            plugGrid.setOnItemClickListener(this);
            MyHorizontalScrollView horizontalScrollView5 = (MyHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView5);
            horizontalScrollView5.setActivity(getActivity());

            tipPoint=(ImageView)rootView.findViewById(R.id.img_tip_point);
            rootView.findViewById(R.id.btn_recom_comic).setOnClickListener(this);
            rootView.findViewById(R.id.btn_latest_comic).setOnClickListener(this);
            rootView.findViewById(R.id.btn_forgin_comic).setOnClickListener(this);
            rootView.findViewById(R.id.btn_motion_comic).setOnClickListener(this);
            rootView.findViewById(R.id.btn_plug_drawing).setOnClickListener(this);

            rootView.findViewById(R.id.img_top_mine).setOnClickListener(this);
            rootView.findViewById(R.id.img_top_search).setOnClickListener(this);

            // Results arrive later through handler, so the grids stay empty at this point.
            loadHomeData();

            // Adds one blank page so the pager gets its adapter and listeners before any banner
            // data exists.
            refreshBanners(false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Starts the banner request, the home list request and, for a logged-in user, a token request;
     * each reports back through handler, which also receives this path again on retry.
     */
    private void loadHomeData() {
        HomeBannerRequest banner = new HomeBannerRequest(handler);
        banner.addParam("identy", "app_slide");
        banner.addParam("is_info", 1);
        banner.start();

        new HomeRequestTask(handler).start();
        if (LoginState.isLogin) {
            SsoTokenThread ssoTokenThread = new SsoTokenThread(handler);
            ssoTokenThread.addParam("user_id", LoginState.userid);
            ssoTokenThread.start();
        }
    }

    /**
     * With showContent false, appends one blank page; with true, clears and rebuilds every page
     * and dot from banners, which must already be set.
     */
    void refreshBanners(boolean showContent) {
        View bannerItem;
        if (!showContent) {
            bannerItem = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_banner, null);

            bannerViews.add(bannerItem);
        } else {
            bannerViews.clear();
            indicatorLayout.removeAllViews();

            for (int i = 0; i < banners.size(); i++) {
                // With exactly two banners, each of the two passes adds both images, so the pager
                // gets four pages ordered 0, 1, 0, 1 while only two dots are added.
                if (banners.size() == 2) {
                    bannerItem = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_banner, null);
                    ImageView img_banner = (ImageView) bannerItem.findViewById(R.id.img_banner);
                    img_banner.setOnClickListener(new FirstBannerClickListener(this));
                    ImageLoader.getInstance().displayImage(banners.get(0).getImage_url(), img_banner,
                            ImageOptions.getBannerOptions());

                    bannerViews.add(bannerItem);

                    View bannerItem2 = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_banner, null);
                    ImageView img_banner2 = (ImageView) bannerItem2.findViewById(R.id.img_banner);
                    img_banner2.setOnClickListener(new SecondBannerClickListener(this));
                    ImageLoader.getInstance().displayImage(banners.get(1).getImage_url(), img_banner2,
                            ImageOptions.getBannerOptions());

                    bannerViews.add(bannerItem2);
                } else {
                    bannerItem = LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_banner, null);
                    ImageView img_banner = (ImageView) bannerItem.findViewById(R.id.img_banner);
                    img_banner.setOnClickListener(new BannerItemClickListener(this, i));
                    ImageLoader.getInstance().displayImage(banners.get(i).getImage_url(), img_banner,
                            ImageOptions.getBannerOptions());

                    bannerViews.add(bannerItem);
                }
                // One dot per banner, in banner order; the first starts selected.
                ImageView img_indicator = new ImageView(getActivity());
                if (i == 0) {
                    img_indicator.setImageResource(indicatorDrawables[0]);
                } else {
                    img_indicator.setImageResource(indicatorDrawables[1]);
                }
                // Each dot is 5 dp square with a 5 dp left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 5.0F),
                        DensityUtils.dp2px(getActivity(), 5.0F));
                params.setMargins(DensityUtils.dp2px(getActivity(), 5.0F), 0, 0, 0);
                indicatorLayout.addView(img_indicator, params);

                Logger.log("img_indicator=" + img_indicator);
            }
        }
        // The first call, from onCreateView, wires the adapter and the page and touch listeners;
        // later calls reuse that adapter.
        if (bannerAdapter == null) {
            bannerAdapter = new LoopPagerAdapter(bannerViews);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setOnPageChangeListener(this);
            bannerPager.setOnTouchListener(this);
            bannerPager.setPageMargin(5);
            bannerPager.setCurrentItem(0);

        } else {
            bannerAdapter.setViews(bannerViews);
            // Page 1000 maps to dot 1000 % banner count in updateBannerIndicator, e.g. dot 1 for
            // three banners.
            bannerPager.setCurrentItem(1000);
            // Cycling starts only with more than one page; the two-banner case counts as four.
            if (bannerViews.size() > 1) {
                startBannerCycle();
            }
        }
        FixedScroller scroller = new FixedScroller(bannerPager.getContext());
        scroller.setDuration(1000, bannerPager, scroller);
    }

    /**
     * Records the index for HomeHandler, then chooses between an in-app detail screen and a web
     * page by the banner's link type.
     */
    void openBanner(int bannerIndex) {
        selectedBannerIndex = bannerIndex;
        // Link type 1 opens comic detail only when the part of the link before its last slash ends
        // with opus; other links of this type open nothing.
        if (banners.get(bannerIndex).getLink_type() == 1) {
            String link = banners.get(bannerIndex).getLink();
            HomeListBanner.OpusInfo info = banners.get(bannerIndex).getOpus_info();
            String base_url = link.substring(0, link.lastIndexOf("/"));
            String subLink = link.substring(link.lastIndexOf("/") + 1);
            if (base_url.endsWith("opus")) {
                Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
                intent.putExtra("opusid", info.getOpus_id());
                intent.putExtra("title", info.getOpus_name());
                intent.putExtra("img_hor_url", info.getCover_image());
                intent.putExtra("img_ver_url", info.getCover_hori_image());
                ((TabsActivity) getActivity()).startActivityWithAnim(intent, 2);
            }
        } else {
            // A token still valid in epoch seconds is appended as mqcode, then expired locally so
            // the following click fetches a fresh one.
            if (LoginState.isLogin && tokenExpireTime > System.currentTimeMillis() / 1000) {
                tokenExpireTime = 0;
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", banners.get(bannerIndex).getLink() + "/?mqcode=" + token);
                intent.putExtra("title", banners.get(bannerIndex).getTitle());
                ((TabsActivity) getActivity()).startActivity(intent);
            } else if (LoginState.isLogin && tokenExpireTime < System.currentTimeMillis() / 1000) {
                // token expired: request a new one and open the page when it arrives
                awaitingToken = true;
                SsoTokenThread ssoTokenThread = new SsoTokenThread(handler);
                ssoTokenThread.addParam("user_id", LoginState.userid);
                ssoTokenThread.start();
            } else if (!LoginState.isLogin) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", banners.get(bannerIndex).getLink());
                intent.putExtra("title", banners.get(bannerIndex).getTitle());
                ((TabsActivity) getActivity()).startActivity(intent);
            }
        }
    }

    /**
     * True while a finger is on the banner; BannerAutoScroller skips its step then but keeps
     * rescheduling.
     */
    boolean touching;

    /**
     * Set in onPause and onDestroy; BannerAutoScroller stops reposting once it sees it true.
     */
    boolean paused;

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("HomeFragment  onStart()");
        // The scroller ends its chain after seeing paused, so coming back to the foreground starts
        // it again.
        paused = false;
        if (bannerViews.size() > 1) {
            startBannerCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * A single shared instance, so onTouch can cancel and requeue the same runnable.
     */
    Runnable bannerScrollTask;

    /**
     * Posts for an immediate run; BannerAutoScroller then reposts itself every three seconds.
     */
    private void startBannerCycle() {
        if (bannerScrollTask == null) {
            bannerScrollTask = new BannerAutoScroller(this);
        }
        bannerPager.post(bannerScrollTask);
    }

    @Override
    public void onClick(View v) {
        // Used only by the five section buttons, which set a type code and title resource; the
        // other cases return before it is started.
        Intent intent = new Intent(getActivity(), MoreComicActivity.class);
        switch (v.getId()) {
            case R.id.btn_recom_comic:
                intent.putExtra("type", 1);
                intent.putExtra("title", R.string.good_recom);
                break;
            case R.id.btn_latest_comic:
                intent.putExtra("type", 2);
                intent.putExtra("title", R.string.new_comic);
                break;
            case R.id.btn_forgin_comic:
                intent.putExtra("type", 7);
                intent.putExtra("title", R.string.dynamic_comic);
                break;
            case R.id.btn_motion_comic:
                intent.putExtra("type", 4);
                intent.putExtra("title", R.string.forign_comic);
                break;
            case R.id.btn_plug_drawing:
                intent.putExtra("type", 6);
                intent.putExtra("title", R.string.plug_drawing);
                break;
            case R.id.img_top_mine:
                ((TabsActivity) getActivity()).openDrawer();
                return;
            case R.id.img_top_search: {
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                ((TabsActivity) getActivity()).startActivityWithAnim(intent2, 2);
                return;
            }
            // Retries only after a failure, restoring the waiting animation and text; the next
            // failure message sets loadFailed again.
            case R.id.img_load:
                if (loadFailed) {
                    loadFailed = false;
                    loadHomeData();
                    loadingImage.setImageResource(R.drawable.loading_wait_animation);
                    AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
                    anim.start();
                    loadingText.setText(getResources().getString(R.string.netstate2));
                }
                return;
            default:
                break;
        }
        ((TabsActivity) getActivity()).startActivityWithAnim(intent, 2);
    }

    /**
     * Checks the network first, then maps the grid to its homeLists key; the clicked position
     * indexes that list and comic detail opens with the entry's id, covers and name.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (NetStateReceiver.isNetworkAvailable()) {
            ArrayList<HomeListInfo> list = null;
            switch (arg0.getId()) {
                case R.id.gv_home_good_recom:
                    list = homeLists.get("1");
                    break;
                case R.id.gv_home_new:
                    list = homeLists.get("2");
                    break;
                case R.id.gv_foreign_comic:
                    list = homeLists.get("3");
                    break;
                case R.id.gv_motion_comic:
                    list = homeLists.get("4");
                    break;
                case R.id.gv_plug_drawing:
                    list = homeLists.get("6");
                    break;
                default:
                    break;
            }
            HomeListInfo info = list.get(arg2);
            Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
            intent.putExtra("opusid", info.opus_id);
            intent.putExtra("img_hor_url", info.getCover_image());
            intent.putExtra("img_ver_url", info.getCover_ver_image());
            intent.putExtra("title", info.opus_name);
            ((TabsActivity) getActivity()).startActivityWithAnim(intent, 2);
        } else {
            Toast.makeText(getActivity(), "未发现可用网络...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The pager calls this on each page change, so the dots and title follow swipes and auto steps
     * alike.
     */
    @Override
    public void onPageSelected(int arg0) {
        updateBannerIndicator(arg0);
    }

    /**
     * Maps a pager position to a banner by position % banner count, e.g. page 1003 with 3 banners
     * selects banner 1, highlights that dot and shows its title; returns early before banners
     * arrive or when the list is empty.
     */
    final void updateBannerIndicator(int arg0) {
        if (banners != null) {
            int banner_size = banners.size();
            if (banner_size == 0) {
                return;
            }
            int selectPage = arg0 % banner_size;
            for (int i = 0; i < banner_size; i++) {
                // Relies on refreshBanners having added one dot per banner in the same order.
                ImageView img_indicator = (ImageView) indicatorLayout.getChildAt(i);
                if (selectPage == i) {
                    img_indicator.setImageResource(indicatorDrawables[0]);
                } else {
                    img_indicator.setImageResource(indicatorDrawables[1]);
                }
            }
            bannerTitle.setText(banners.get(selectPage).getTitle());
        }
    }

    /**
     * 监听banner的滑动事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Down only pauses stepping; move also cancels the queued run; up or cancel requeues it
        // after five seconds, after which it runs every three. Returning false leaves the event to
        // the pager so swipes still work.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.log("banner ontouch is true");
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                | event.getAction() == MotionEvent.ACTION_CANCEL) {
            bannerPager.postDelayed(bannerScrollTask, 5000L);
            Logger.log("banner ontouch is false");
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Logger.log("banner ontouch is true  ACTION_MOVE");
            bannerPager.removeCallbacks(bannerScrollTask);
            touching = true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // With both flags set, a queued scroller run neither advances nor reposts.
        touching = true;
        paused = true;
        if (bannerViews != null) {
            bannerViews.removeAll(bannerViews);
            bannerViews = null;
        }

        rootView = null;

        handler = null;

        super.onDestroy();
    }
}
