/*
 * A plain ViewPager under its own type; both constructors pass straight to ViewPager, so a layout
 * can name it directly.
 */
package com.daltedor.androidprivate.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that shows the banner pictures.
 */
public class BannerPagerView extends ViewPager {

    public BannerPagerView(Context context) {
        super(context);
    }

    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
