/*
 * Supplies the cells of a layer-option grid, each an image resource paired with a caption at the
 * same index. The image array is empty, so getCount returns 0 and no cell is built.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.maqi.lib.loader3.BitmapLoader;
import com.minolio.maqi.R;

public class LayerOptionAdapter extends BaseAdapter {


    private int[] imageResIds = {};
    /**
     * getView indexes both arrays by position, so optionNames must be at least as long as
     * imageResIds.
     */
    private String[] optionNames = {"", "", "", ""};
    private Context context;


    public LayerOptionAdapter(Context context) {
        this.context = context;

    }


    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A fresh cell is inflated on every call, and any recycled view is ignored.
        view = LayoutInflater.from(context).inflate(R.layout.item_gv_layer, null);

        ImageView ifview_item = (ImageView) view.findViewById(R.id.img_layer_option);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_option_name);
        // The bitmap is decoded through BitmapLoader each time the cell is bound.
        ifview_item.setImageBitmap(BitmapLoader.decodeResource(context, imageResIds[position]));
        tv_title.setText(optionNames[position]);
        return view;
    }
}
