/*
 * Shows each chapter of a purchase list as a row with its title, its price and a check box that
 * mirrors the chapter's isCheck flag. Rows are recycled through a ViewHolder kept in the view's
 * tag, so each getView call only rebinds three views.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ChapterOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ComicChapterList> items;
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView titleText;
		public TextView priceText;
		public CheckBox payCheckBox;
	}

	public ChapterOrderAdapter(Context context, ArrayList<ComicChapterList> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed in, so changes to that list show up only after
		// notifyDataSetChanged.
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is stored as the tag that the else branch reads back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comic_order_lv_item, null);
			holder.payCheckBox = (CheckBox) convertView.findViewById(R.id.pay_checkBox);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_chapter_price);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_chapter_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ComicChapterList chapter = items.get(position);
		holder.priceText.setText(chapter.market_price + "玛奇币");
		holder.titleText.setText(chapter.chapter_name);
		// Any value other than 0 shows as checked. The state is set on every bind so that a
		// recycled row drops the state of its previous chapter.
		if (chapter.isCheck == 0) {
			holder.payCheckBox.setChecked(false);
		} else {
			holder.payCheckBox.setChecked(true);
		}
		return convertView;
	}

}
