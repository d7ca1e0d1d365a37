package com.daltedor.datepick;

import android.content.Context;

/**
 * The items of a {@link WheelView}: each shows as its text plus a common suffix, in one colour.
 */
public class TextWheelAdapter<T> {

    private final T[] items;
    private String itemSuffix = "";
    private int textColor = 0xff000000;

    public TextWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public void setItemSuffix(String itemSuffix) {
        this.itemSuffix = itemSuffix;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    int getItemsCount() {
        return items.length;
    }

    String getItemText(int index) {
        return String.valueOf(items[index]) + itemSuffix;
    }

    int getTextColor() {
        return textColor;
    }
}
