/*
 * Puts a three-row PullableListView in a PullToRefreshLayout with pull-down turned off. It drags
 * upward from the list's end and checks that onLoadMore runs once. It then finishes the load with
 * state 2 and checks that one of the layout's direct children is a TextView showing the no-more
 * label. A further autoLoad while that label shows must not start a second load. touch sends
 * single events at x 50.
 */
package com.daltedor.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltedor.pulltorefresh.pullableview.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.minolio.maqi.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PullToRefreshLayoutTest {

    /**
     * Counts onLoadMore calls.
     */
    private int loads;

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool and is recycled once it has been dispatched.
        event.recycle();
    }

    @Test
    public void pullUpAtListEndLoadsMoreOnceAndShowsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        layout.addView(list);
        // A layout built in code is never inflated, so onFinishInflate is called by hand once the
        // list has been added.
        layout.onFinishInflate();
        layout.setPullDownEnable(false);
        layout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // Three short rows fit on screen, so the list already shows its end and can be pulled up.
        assertTrue(list.canPullUp());

        // The drag runs from y 300 to 60, 240 pixels upward in two moves, before the finger lifts.
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 280);
        touch(layout, MotionEvent.ACTION_MOVE, 60);
        touch(layout, MotionEvent.ACTION_UP, 60);
        assertEquals(1, loads);

        // Finishing with 2 is the case whose label the loop below looks for among the layout's
        // direct children.
        layout.loadMoreFinish(2);
        boolean shown = false;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            shown |= child instanceof TextView && "没有更多了".equals(((TextView) child).getText().toString());
        }
        assertTrue(shown);
        // reaching the end again while the result shows starts no second load
        layout.autoLoad();
        // The count stays at one, so the label being shown stops autoLoad from calling onLoadMore.
        assertEquals(1, loads);
    }
}
