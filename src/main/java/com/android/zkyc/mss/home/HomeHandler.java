/*
 * Applies request results to HomeFragment on the looper of the thread that built the fragment,
 * switching on msg.what. A banner list replaces the fragment's banners and rebuilds the carousel;
 * a home list is grouped by type and each section grid still lacking an adapter is sized to a
 * single row and given one; a failure turns the loading view into a retry prompt; token data is
 * stored and, if a banner click is waiting, opens that page. It writes the fragment's
 * package-private fields directly, so it depends on onCreateView having found the views.
 */
package com.android.zkyc.mss.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.NetStateReceiver;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.adapter.HomeListAdapter;
import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.SsoTokenBean;
import com.android.zkyc.mss.util.HomeListUtils;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;
import com.minolio.mss.third.WebActivity;

import java.util.ArrayList;

class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log("homehandle msg=" + msg.what + "---arg1=" + msg.arg1
                + "----arg2=" + msg.arg2);
        switch (msg.what) {

            // what 19 carries the banner list; it replaces banners and rebuilds pages, dots and
            // the cycle.
            case 19:
                ArrayList<HomeListBanner> buf = (ArrayList<HomeListBanner>) msg.obj;
                Logger.log("bannerlist=" + fragment.banners);
                fragment.banners = buf;
                fragment.refreshBanners(true);
                break;
            // what 4 carries the flat home list; a null list leaves the screen unchanged.
            case 4:
                ArrayList<HomeListInfo> buff = (ArrayList<HomeListInfo>) msg.obj;
                if (buff != null) {
                    Logger.log("homelist=" + buff);
                    // Sections whose key is absent keep an empty grid, and the adapter null checks
                    // below set each section up only once, so a later list message leaves built
                    // sections as they are.
                    fragment.homeLists = HomeListUtils.groupByType(buff);
                    buff.removeAll(buff);
                    //最新推荐数据
                    if (fragment.goodRecomAdapter == null && fragment.homeLists.get("1") != null) {
                        // Width fits every item on one row, item count times 116 dp plus 6 dp,
                        // scaled by density; e.g. 5 items at density 2.0 give 5 x 116 x 2 + 12 =
                        // 1172 px with 220 px columns.
                        int total_width = (int) (fragment.homeLists.get("1").size() * 116 * AppInitializer.density + 6 * AppInitializer.density);
                        int colum_width = (int) (110 * AppInitializer.density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                total_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fragment.goodRecomGrid.setLayoutParams(params);
                        fragment.goodRecomGrid.setColumnWidth(colum_width);
                        fragment.goodRecomGrid.setStretchMode(GridView.NO_STRETCH);
                        // One column per item keeps the grid to a single row inside its horizontal
                        // scroll view.
                        fragment.goodRecomGrid.setNumColumns(fragment.homeLists.get("1").size());
                        fragment.goodRecomAdapter = new HomeListAdapter(
                                fragment.homeLists.get("1"), fragment.getActivity(), 1);
                        fragment.goodRecomAdapter.setMode(2);
                        fragment.goodRecomGrid.setAdapter(fragment.goodRecomAdapter);
                    }
                    //新品漫画数据
                    if (fragment.newAdapter == null && fragment.homeLists.get("2") != null) {
                        // Same one-row sizing with smaller cells, 102 dp per item and 96 dp
                        // columns; e.g. 4 items at density 3.0 give 1224 + 18 = 1242 px with 288
                        // px columns.
                        int total_width = (int) (fragment.homeLists.get("2").size() * 102 * AppInitializer.density + 6 * AppInitializer.density);
                        int colum_width = (int) (96 * AppInitializer.density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                total_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fragment.newGrid.setLayoutParams(params);
                        fragment.newGrid.setColumnWidth(colum_width);
                        fragment.newGrid.setStretchMode(GridView.NO_STRETCH);
                        fragment.newGrid.setNumColumns(fragment.homeLists.get("2").size());
                        fragment.newAdapter = new HomeListAdapter(fragment.homeLists.get("2"),
                                fragment.getActivity(), 1);
                        fragment.newGrid.setAdapter(fragment.newAdapter);
                    }
                    //发现外国漫画数据
                    if (fragment.foreignAdapter == null && fragment.homeLists.get("3") != null) {
                        // Sized like the recommended section: 116 dp per item, 110 dp columns.
                        int total_width = (int) (fragment.homeLists.get("3").size() * 116 * AppInitializer.density + 6 * AppInitializer.density);
                        int colum_width = (int) (110 * AppInitializer.density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                total_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fragment.foreignGrid.setLayoutParams(params);
                        fragment.foreignGrid.setColumnWidth(colum_width);
                        fragment.foreignGrid.setStretchMode(GridView.NO_STRETCH);
                        fragment.foreignGrid.setNumColumns(fragment.homeLists.get("3").size());
                        fragment.foreignAdapter = new HomeListAdapter(
                                fragment.homeLists.get("3"), fragment.getActivity(), 1);
                        fragment.foreignAdapter.setMode(1);
                        fragment.foreignGrid.setAdapter(fragment.foreignAdapter);
                    }
                    if (fragment.motionAdapter == null && fragment.homeLists.get("4") != null) {
                        // Sized like the new-comic section: 102 dp per item, 96 dp columns.
                        int total_width = (int) (fragment.homeLists.get("4").size() * 102 * AppInitializer.density + 6 * AppInitializer.density);
                        int colum_width = (int) (96 * AppInitializer.density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                total_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fragment.motionGrid.setLayoutParams(params);
                        fragment.motionGrid.setColumnWidth(colum_width);
                        fragment.motionGrid.setStretchMode(GridView.NO_STRETCH);
                        fragment.motionGrid.setNumColumns(fragment.homeLists.get("4").size());
                        fragment.motionAdapter = new HomeListAdapter(
                                fragment.homeLists.get("4"), fragment.getActivity(), 1);
                        fragment.motionGrid.setAdapter(fragment.motionAdapter);
                    }
                    //发现插画数据
                    if (fragment.plugAdapter == null && fragment.homeLists.get("6") != null) {
                        // Sized like the recommended section: 116 dp per item, 110 dp columns.
                        int total_width = (int) (fragment.homeLists.get("6").size() * 116 * AppInitializer.density + 6 * AppInitializer.density);
                        int colum_width = (int) (110 * AppInitializer.density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                total_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fragment.plugGrid.setLayoutParams(params);
                        fragment.plugGrid.setColumnWidth(colum_width);
                        fragment.plugGrid.setStretchMode(GridView.NO_STRETCH);
                        fragment.plugGrid.setNumColumns(fragment.homeLists.get("6").size());
                        fragment.plugAdapter = new HomeListAdapter(
                                fragment.homeLists.get("6"), fragment.getActivity(), 1);
                        fragment.plugAdapter.setMode(1);
                        fragment.plugGrid.setAdapter(fragment.plugAdapter);
                    }
                    // The animation is stopped and the loading view hidden only while it is still
                    // shown; the content is then shown and scrolled to the top.
                    if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                        ((AnimationDrawable) fragment.loadingImage.getDrawable()).stop();
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    fragment.scrollView.setVisibility(View.VISIBLE);
                    fragment.scrollView.smoothScrollTo(0, 0);
                }
                break;
            // what 404 marks a failed load: the loading view shows the failure image and text, and
            // loadFailed lets a tap on it retry.
            case 404:

                fragment.loadingImage.setImageResource(R.drawable.ic_wait_failer);
                fragment.loadingText.setText(fragment.getResources().getText(R.string.netstate1));
                fragment.loadFailed = true;

                // Without a network the user also gets a toast explaining the failure.
                if (!NetStateReceiver.isNetworkAvailable()) {
                    T.showToast(fragment.getActivity(),
                            "无法连接上服务器，获取资源数据失败~");
                } else {
                    ArrayList<HomeListInfo> mInfolist = new ArrayList<>();
                    Logger.log("mInfolist.size()==" + mInfolist.size());
                    if (fragment.goodRecomAdapter == null && mInfolist.size() > 0) {

                        fragment.newGrid.setNumColumns(mInfolist.size());
                        fragment.goodRecomAdapter = new HomeListAdapter(mInfolist,
                                fragment.getActivity(), 1);
                        fragment.newGrid.setAdapter(fragment.goodRecomAdapter);
                        fragment.goodRecomAdapter.notifyDataSetChanged();
                        fragment.loadingLayout.setVisibility(View.GONE);
                        fragment.scrollView.setVisibility(View.GONE);
                    } else {
                        fragment.loadingImage.setImageResource(R.drawable.ic_wait_failer);
                        fragment.loadingText.setText(fragment.getResources().getText(R.string.netstate1));
                        if (!NetStateReceiver.isNetworkAvailable()) {
                            T.showShort(fragment.getActivity(), "获取资源数据失败~");
                        }
                    }
                }
                break;
            // what 75 carries token data; the token is stored every time, with the expiry in epoch
            // seconds as openBanner compares it.
            case 75:
                SsoTokenBean.DataBean dataBean = (SsoTokenBean.DataBean) msg.obj;
                fragment.token = dataBean.getToken();
                fragment.tokenExpireTime = dataBean.getExpire_time();
                // Only when openBanner requested this token: opens the selected banner's link with
                // the token, then zeroes the expiry so the next click fetches again.
                if (fragment.awaitingToken) {
                    Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                    intent.putExtra("url", fragment.banners.get(fragment.selectedBannerIndex).getLink()
                            + "/?mqcode=" + fragment.token);
                    intent.putExtra("title", fragment.banners.get(fragment.selectedBannerIndex).getTitle());
                    ((TabsActivity) fragment.getActivity()).startActivity(intent);

                    fragment.tokenExpireTime = 0;

                }
                break;
            default:
                break;
        }
    }
}
