/*
 * Shows a list of strings on a WheelView and tells an OnWheelSelectedListener the item the wheel
 * rests on. It listens to its own scroll events, so each finished turn, and a setCurrentItem that
 * ends a turn in progress, sends getCurrentItem to the listener set at that moment.
 */
package com.daltedor.picker;

import java.util.List;

import android.content.Context;

import com.daltedor.datepick.OnWheelScrollListener;
import com.daltedor.datepick.TextWheelAdapter;
import com.daltedor.datepick.WheelView;
import com.daltedor.wheelview.OnWheelSelectedListener;

/**
 * A wheel of strings that tells its listener the item it stops on after each turn.
 */
public class PickerView extends WheelView {

    private OnWheelSelectedListener listener;

    public PickerView(Context context) {
        super(context);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The field is read at each finish, so a listener set after construction still
                // hears turns; with none set, nothing is sent.
                if (listener != null) {
                    listener.onWheelSelected(getCurrentItem());
                }
            }
        });
    }

    public void setListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setItems(List<String> items) {
        // Copies the list into an array now, so later changes to the list do not show.
        setViewAdapter(new TextWheelAdapter<String>(getContext(), items.toArray(new String[items.size()])));
    }

    public void setInitPosition(int position) {
        // Jumps without animating; the listener hears it only if a turn was under way.
        setCurrentItem(position);
    }
}
