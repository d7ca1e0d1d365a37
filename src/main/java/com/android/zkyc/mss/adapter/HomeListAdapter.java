/*
 * Binds home-page comic entries in one of two shapes, chosen by type at construction. TYPE_RANK
 * cells show cover, name and latest chapter, and mode (set through setMode) picks the layout and
 * the medal images. TYPE_LAN cells show only cover and name in a landscape item layout with small
 * image options. A null list is treated as empty. For any other type value, nothing is bound and
 * convertView is returned as passed.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

	ArrayList<HomeListInfo> items;
	Activity activity;

	private int type;
	private int mode;// 0，列表模式，1，推荐模式，2，排行模式

	/**
	 * type is compared against these: 1 selects the ranked grid cells and 2 the landscape cells.
	 */
	private static int TYPE_RANK = 1;
	private static int TYPE_LAN = 2;

	public HomeListAdapter(ArrayList<HomeListInfo> list, Activity a, int type) {
		items = list;
		activity = a;
		this.type = type;
	}

	/**
	 * Call this before cells are first built. A recycled cell keeps the layout it was inflated
	 * with, because the holder is reused without checking mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getCount() {
		// A null list reports zero rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public TextView nameText;
		public TextView countText;
		public ImageView rankImage;

		public ImageView coverImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (type == TYPE_RANK) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				// Mode 0 inflates common_gridview_item and leaves rankImage null. Modes 1 and 2
				// use recom_gridview_item and hide the rank image until binding decides.
				if (mode == 0) {
					convertView = activity.getLayoutInflater().inflate(R.layout.common_gridview_item, null);

				} else if (mode == 1 || mode == 2) {
					convertView = activity.getLayoutInflater().inflate(R.layout.recom_gridview_item, null);
					holder.rankImage = (ImageView) convertView.findViewById(R.id.img_ranking);
					holder.rankImage.setVisibility(View.GONE);
				}
				// Both grid layouts must contain text_comicname, text_comiccount and
				// img_comic_cover, because these lookups are shared.
				holder.nameText = (TextView) convertView.findViewById(R.id.text_comicname);
				holder.countText = (TextView) convertView.findViewById(R.id.text_comiccount);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.img_comic_cover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (items != null) {

				holder.nameText.setText(items.get(position).opus_name);
				holder.countText.setText("更新至" + items.get(position).chapter_number + "话");

				DisplayImageOptions options = ImageOptions.getHorOptions();

				ImageLoader.getInstance().displayImage(items.get(position).getCover_image(), holder.coverImage, options);

				// Only mode 2 shows medals: position 0 gets gold, 1 silver and 2 bronze, and
				// position 3 onward hides the image. The null checks cover holders built in mode
				// 0.
				if (mode == 2) {
					if (holder.rankImage != null) {
						holder.rankImage.setVisibility(View.VISIBLE);
						if (position == 0) {
							holder.rankImage.setImageResource(R.drawable.ic_gold);
						} else if (position == 1) {
							holder.rankImage.setImageResource(R.drawable.ic_silver);
						} else if (position == 2) {
							holder.rankImage.setImageResource(R.drawable.ic_bronze);
						} else {
							holder.rankImage.setVisibility(View.GONE);
						}
					}
				} else {
					// Hiding the image here clears any medal a recycled cell showed under an
					// earlier bind.
					if (holder.rankImage != null) {
						holder.rankImage.setVisibility(View.GONE);
					}

				}

			}

		} else if (type == TYPE_LAN) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = activity.getLayoutInflater().inflate(R.layout.home_gridview_item_lan, null);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.img_comic_cover);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_bh_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Landscape cells use getSmallOptions and show no chapter count.
			if (items != null) {
				ImageLoader.getInstance().displayImage(items.get(position).getCover_image(), holder.coverImage,
						ImageOptions.getSmallOptions());

				holder.nameText.setText(items.get(position).opus_name);
			}
		}

		return convertView;
	}

}
