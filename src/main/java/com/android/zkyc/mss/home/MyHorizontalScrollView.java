/*
 * A HorizontalScrollView that passes each scroll change to an OnScrollViewListener when one is
 * set, and remembers its current left offset. onInterceptTouchEvent uses that offset, together
 * with the x of the last ACTION_DOWN, to decline intercepting a rightward drag while the view sits
 * at its left edge. Those moves then go on to its children.
 */
package com.android.zkyc.mss.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.android.zkyc.comic.TabsActivity;

public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * Null until setOnScrollViewListener is called; onScrollChanged checks it before calling.
     */
    private OnScrollViewListener l;
    /**
     * Left scroll offset from the latest onScrollChanged; 0 or less means the view is at its left
     * edge.
     */
    private int scrollX;
    /**
     * x of the last ACTION_DOWN, the baseline that tells which way a drag moves.
     */
    private float nX;

    public MyHorizontalScrollView(Context context,
                                  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity instanceof TabsActivity) {
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 滚动时调用
        if (this.l != null) this.l.onScrollChanged2(l, t, oldl, oldt);
        scrollX = l;
        if (scrollX <= 0) {
            if (activity instanceof TabsActivity) {
            }
        } else {
            if (activity instanceof TabsActivity) {
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollViewListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollViewListener(OnScrollViewListener l) {
        this.l = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            nX = ev.getX();
        }
        // For example, down at x 100, then a move to x 130 with scrollX 0 gives 130 - 100 = 30 >
        // 0, so false is returned; every other event gets the default handling.
        boolean b = ev.getAction() == MotionEvent.ACTION_MOVE && scrollX <= 0 && ev.getX() - nX > 0;
        return b ? false : super.onInterceptTouchEvent(ev);
    }

}
