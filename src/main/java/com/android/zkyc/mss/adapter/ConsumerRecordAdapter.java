/*
 * Shows records in rows whose layout depends on mode. Mode 0 (the two-argument constructor's
 * default) uses item_listview_record with a title. Mode 1 uses item_listview_charge_record without
 * a title. Both modes bind the record's insert time and credit. setRecords swaps the list by
 * reference and triggers a redraw.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ConsumerRecordAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ConsumerRecordBean> records;
	/**
	 * Left at 0 by the two-argument constructor, so that constructor always gives the titled
	 * layout.
	 */
	private int mode;

	public ConsumerRecordAdapter(Activity a, ArrayList<ConsumerRecordBean> list) {
		activity = a;
		records = list;
	}

	public ConsumerRecordAdapter(Activity a, ArrayList<ConsumerRecordBean> list, int mode) {
		activity = a;
		records = list;
		this.mode = mode;
	}

	public void setRecords(ArrayList<ConsumerRecordBean> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0; callers must take the record from their
		// own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		public TextView titleText;
		public TextView infoText;
		public TextView timeText;
		public ImageView flagImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Mode 1 never fills titleText, which is why title binding below is limited to mode 0.
			if (mode == 0) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_record, null);
				holder = new ViewHolder();
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_consumer_title);
				holder.infoText = (TextView) convertView.findViewById(R.id.tv_consumer_info);
				holder.flagImage = (ImageView) convertView.findViewById(R.id.img_flag);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_consumer_insert_time);

				convertView.setTag(holder);
			} else if (mode == 1) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_charge_record, null);
				holder = new ViewHolder();
				holder.infoText = (TextView) convertView.findViewById(R.id.tv_consumer_info);
				holder.flagImage = (ImageView) convertView.findViewById(R.id.img_flag);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_consumer_insert_time);

				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ConsumerRecordBean record = records.get(position);

		holder.timeText.setText(record.inserttime);
		// credit is set as text exactly as received; flagImage is looked up but never changed in
		// this adapter.
		holder.infoText.setText(record.credit);

		if (mode == 0) {
			holder.titleText.setText(record.title);
		}

		return convertView;
	}

}
