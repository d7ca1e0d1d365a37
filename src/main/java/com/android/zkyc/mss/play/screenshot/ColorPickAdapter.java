/*
 * Feeds the palette grid: each row of colors becomes an opaque colored circle, and that row's RGB
 * triple is stored as the item view's tag. The fragment's item-click handler rebuilds the color
 * from the tag without asking the adapter, which is why getItem and getItemId carry no data.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltedor.androidprivate.widget.CircleImageView;
import com.minolio.maqi.R;

public class ColorPickAdapter
        extends BaseAdapter {

    private final Context context;
    /**
     * Each inner array is {red, green, blue} in the 0–255 range; grid position i shows row i, and
     * getCount follows the table's length.
     */
    private int[][] colors = {{0x33, 0xac, 0xff}, {0xab, 0x7c, 0x38}, {0xec, 0x7a, 0x84}, {0xba, 0x2f, 0x16}, {0x91, 0x78, 0xb1},
            {0x2a, 0x80, 0xb9}, {0x91, 0xb8, 0x37}, {0x6b, 0x65, 0x65}, {0x00, 0x00, 0x00}, {0x57, 0x14, 0x0c}, {0xf4, 0x89, 0x43}
            , {0xff, 0x90, 0x00}, {0x7b, 0xbc, 0x20}, {0xff, 0xff, 0xff}, {0x99, 0x00, 0xff}};


    public ColorPickAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        View rowView = LayoutInflater.from(context).inflate(R.layout.gv_colorpick_item, null);
        CircleImageView colorView = (CircleImageView) rowView.findViewById(R.id.circleImageView);
        colorView.setImageColor(Color.argb(0xff, colors[position][0], colors[position][1], colors[position][2]));
        // The tag is the table's own inner array, read back with getTag() in
        // ScreenshotEditFragment.onItemClick.
        rowView.setTag(colors[position]);
        return rowView;
    }
}
