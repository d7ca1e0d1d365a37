/*
 * Hosts two pages, favourites and browsing history, in a ViewPager with two tab labels and a
 * sliding indicator line. onCreate reads the title string resource id from the arguments.
 * onCreateView sizes the indicator to half the screen, then setupPager adds both fragments and
 * attaches the adapter through the child fragment manager. Page scrolling moves the indicator,
 * page selection recolours the tabs, and tapping a tab switches pages.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class CollectTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Holds two pages: favourites at index 0 and history at index 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(2);
    private int indicatorWidth; //指示器作用的类似于viewpager的指针线，此变量为指针的宽度
    private TextView latestTab, popularTab;
    private ViewPager pager; //收藏和浏览历史的页面
    private View indicator; //指针线
    /**
     * A string resource id, later passed to setText(int); it stays 0 when there are no arguments.
     */
    private int title;

    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getInt("title", 0);
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.menu_collect_fragment, null);
        TextView txtView = (TextView) layout.findViewById(R.id.tv_activity_title);
        txtView.setText(title);

        layout.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(this);

        this.latestTab = (TextView) layout.findViewById(R.id.tv_latest_update);
        this.popularTab = (TextView) layout.findViewById(R.id.tv_popular);
        this.latestTab.setOnClickListener(this);
        this.popularTab.setOnClickListener(this);

        this.indicator = layout.findViewById(R.id.vp_indicator);
        pager = (ViewPager) layout.findViewById(R.id.viewPage);

        ViewGroup.LayoutParams layoutParams = this.indicator.getLayoutParams();
        // Each of the two tabs gets half the screen, for example 540 px on a 1080 px wide screen.
        layoutParams.width = (int) (AppInitializer.screenWidth/2.0F);
        indicatorWidth = layoutParams.width;
        this.indicator.setLayoutParams(layoutParams);

        setupPager();

        return layout;
    }

    private void setupPager() {
        // The order must match the tabs: tv_latest_update selects page 0 (favourites) and
        // tv_popular selects page 1 (history), and onPageSelected colours them by the same
        // indexes.
        fragments.add(new CollectListFragment());// 收藏
        fragments.add(new HistoryFragment()); //浏览历史
        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager.
        FragmentManager fragmentMangeer = getChildFragmentManager();
        CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(fragmentMangeer, fragments);

        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case com.minolio.mss.R.id.btn_finish:
                ((MenuItemDetailActivity) getActivity()).finish();
                break;
            case R.id.tv_latest_update:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_popular:
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the drag continuously: x = width × (position + offset), for
        // example 540 × (0 + 0.5) = 270 px halfway to the second tab.
        this.indicator.setX(indicatorWidth * (position + positionOffset));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            default:
                return;
            case 0:
                // The selected tab is shown in orange and the other in dark grey.
                this.latestTab.setTextColor(Color.argb(255, 255, 132, 0));
                popularTab.setTextColor(Color.argb(255, 68, 68, 68));
                return;
            case 1:
                this.popularTab.setTextColor(Color.argb(255, 255, 132, 0));
                latestTab.setTextColor(Color.argb(255, 68, 68, 68));
                return;
        }
    }
}
