package com.daltedor.androidprivate.widget;

import java.lang.reflect.Field;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the same time; a ViewPager given it turns its pages at that
 * pace.
 */
public class FixedScroller extends Scroller {

    private int duration;

    public FixedScroller(Context context) {
        super(context);
    }

    /**
     * Makes every scroll of scroller take duration ms and puts scroller into pager in place of
     * the pager's own one.
     */
    public void setDuration(int duration, ViewPager pager, FixedScroller scroller) {
        scroller.duration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration > 0 ? this.duration : duration);
    }
}
