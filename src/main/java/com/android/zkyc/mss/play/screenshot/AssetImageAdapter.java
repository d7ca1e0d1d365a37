/*
 * Shows image files from the app's assets in a grid cell, one file name per item, reading each
 * name from the folder chosen by setAssetType. getView inflates or reuses the cell, opens the
 * asset, decodes it and sets it on the cell's ImageView.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minolio.maqi.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetImageAdapter extends BaseAdapter {

    private String[] fileNames;
    private Context context;
    /**
     * Picks the asset folder: 1 reads from "tools/", 2 from "dialogs/". Any other value, including
     * the default 0, opens no asset.
     */
    private int assetType;

    public AssetImageAdapter(Context context, String[] fileNames) {
        this.fileNames = fileNames;
        this.context = context;

    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    @Override
    public int getCount() {
        return fileNames.length;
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


        // Reuses a recycled cell when one is given, so inflation happens only for new cells.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.graffiti_gv_item, null);
        }

        ImageView ifview_item = (ImageView) view.findViewById(R.id.img_comic_cover);

        InputStream ims = null;
        try {
            if (assetType == 1)
            {
                ims = context.getAssets().open("tools/" + fileNames[position]);
            } else if (assetType == 2)
            {
                ims = context.getAssets().open("dialogs/" + fileNames[position]);
            }

            // The bitmap is decoded again on every getView call. Nothing is cached between calls.
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ifview_item.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Closing happens in finally so the asset stream is released whether decoding
            // succeeded or an exception was caught.
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }
}
