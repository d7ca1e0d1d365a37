package com.daltedor.datepick;

/**
 * Told which item of a {@link WheelView} was tapped.
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
