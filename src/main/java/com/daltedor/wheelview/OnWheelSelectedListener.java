package com.daltedor.wheelview;

/**
 * Told the index of the item a {@link com.daltedor.picker.PickerView} has come to rest on.
 */
public interface OnWheelSelectedListener {
    void onWheelSelected(int index);
}
