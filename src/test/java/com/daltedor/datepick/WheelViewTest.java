/*
 * Checks that a tap on a cyclic WheelView turns the wheel to the tapped item and reports it only
 * when the scroll ends. The wheel holds four prices and shows five rows. The click listener
 * scrolls by the tapped index minus the current item over 1000 ms. The scroll listener copies the
 * current item into selected when scrolling finishes, so selected changes only after the looper
 * has run the scroll.
 */
package com.daltedor.datepick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.minolio.maqi.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WheelViewTest {

    /**
     * -1 means no scroll has finished yet.
     */
    private int selected = -1;

    @Test
    public void tappedItemIsScrolledToAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new TextWheelAdapter<String>(activity, new String[] {"6", "12", "30", "50"}));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.setVisibleItems(5);
        // as the recharge screen does: a tap turns the wheel to the tapped price
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView view, int index) {
                // scroll takes a distance in items, so the difference from the current item lands
                // the wheel on the tapped one.
                wheel.scroll(index - wheel.getCurrentItem(), 1000);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView view) {
            }

            @Override
            public void onScrollingFinished(WheelView view) {
                selected = view.getCurrentItem();
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling lets the wheel lay out, so getHeight below is its real height.
        shadowOf(Looper.getMainLooper()).idle();

        // five rows are shown; the one just above the middle holds the last item (the wheel is cyclic)
        float y = wheel.getHeight() / 2f - wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // The tap has started the scroll but not finished it, so nothing is reported yet.
        assertEquals(-1, selected);
        // 1100 ms of looper time covers the 1000 ms scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(3, selected);
        // Both the reported item and the wheel's own current item must be 3.
        assertEquals(3, wheel.getCurrentItem());
    }
}
