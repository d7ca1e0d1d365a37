/*
 * Binds a list of collected works to rows whose look depends on a mode fixed at construction.
 * Modes 0 and 1 show a grid cell with cover, title, chapter text and a badge. Mode 2 shows a
 * bookmark row with chapter, page and insert time. setItems swaps the list and redraws. In modes 0
 * and 1, whether the badge shows comes from a lookup in the local CollectDaoImpl database for each
 * bound row.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.db.CollectDaoImpl;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	private Context context;
	private int mode;// 0：阅读进度，1：更新进度，2：书签
	private ArrayList<CollectInfo.CollectList> items;

	/**
	 * Created once in the constructor with the given context and queried on every bind in modes 0
	 * and 1.
	 */
	private CollectDaoImpl helper;

	public CollectAdapter(Context c, ArrayList<CollectInfo.CollectList> items, int mode) {

		context = c;
		this.mode = mode;
		this.items = items;

		helper = new CollectDaoImpl(context);
	}

	/**
	 * Replaces the backing list by reference and calls notifyDataSetChanged so the AdapterView
	 * rebinds the visible rows.
	 */
	public void setItems(ArrayList<CollectInfo.CollectList> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		public TextView titleText;
		public TextView pageNumText;
		public TextView timeText;
		public ImageView coverImage;
		public ImageView badgeImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Modes 0 and 1 share one layout and holder shape; for any mode other than 0, 1 or 2,
		// neither branch runs and convertView is returned as passed in.
		if (mode == 1 || mode == 0) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.recom_gridview_item, null);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.img_comic_cover);
				holder.titleText = (TextView) convertView.findViewById(R.id.text_comicname);
				holder.pageNumText = (TextView) convertView.findViewById(R.id.text_comiccount);
				holder.badgeImage = (ImageView) convertView.findViewById(R.id.collect_opus_updata);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CollectInfo.CollectList i = items.get(position);
			holder.titleText.setText(i.opus_name);
			String update;
			// Mode 0 phrases chapter_number as reading progress and mode 1 as update progress;
			// nothing else differs between them.
			if (mode == 0) {
				update = "看到第" + i.chapter_number + "话";
			} else {
				update = "已更新到" + i.chapter_number + "话";
			}

			holder.pageNumText.setText(update);

			DisplayImageOptions options = ImageOptions.getHorOptions();

			ImageLoader.getInstance().displayImage(i.getCover_image(), holder.coverImage, options);

			// The badge is visible only when exists finds opus_id. Otherwise it is set to GONE, so
			// a recycled cell does not keep an earlier row's badge.
			if (helper.exists(i.opus_id)) {
				holder.badgeImage.setVisibility(View.VISIBLE);
			} else {
				holder.badgeImage.setVisibility(View.GONE);
			}

		} else if (mode == 2) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_shuqian, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_shuqian_title);
				holder.pageNumText = (TextView) convertView.findViewById(R.id.tv_shuqian_pagnum);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_shuqian_time);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.img_cover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CollectInfo.CollectList item = items.get(position);
			holder.titleText.setText(item.opus_name);

			// pagenum arrives as text, and parseInt throws NumberFormatException if it is not a
			// decimal integer. The shown page is pageNumber + 1, so a stored "4" reads as page 5.
			int pageNumber = Integer.parseInt(item.pagenum);
			String pageStr = "看到,第" + item.chapter_number + "话," + (pageNumber + 1) + "页";

			holder.pageNumText.setText(pageStr);
			// insert_time is shown exactly as received, with no formatting.
			holder.timeText.setText(item.insert_time);

			DisplayImageOptions options = ImageOptions.getHorOptions();

			ImageLoader.getInstance().displayImage(item.cover_image, holder.coverImage, options);
		}
		return convertView;
	}
}
