/*
 * Lists gifts for a picker. Each row shows the gift name, the price with a coin label, and an
 * image loaded from the base url plus the gift's image path. The row at the selected index gets
 * fixed highlight backgrounds. setSelected changes only the index, so the caller must also call
 * notifyDataSetChanged for the highlight to move.
 */
package com.android.zkyc.mss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.GiftListInfo;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

	List<GiftListInfo.DataBean.ListBean> lis;
	String url;
	LayoutInflater from;
	/**
	 * -1 means no row is highlighted, because no position equals -1.
	 */
	private int selected = -1;

	public GiftAdapter(LayoutInflater from, List<GiftListInfo.DataBean.ListBean> lis, String url) {
		this.from = from;
		this.lis = lis;
		this.url = url;

	}

	@Override
	public int getCount() {
		return lis.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position boxed, not the gift bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row and ignores convertView, so no view is reused and no
		// background carries over between rows.
		convertView = from.inflate(R.layout.dialog_giftlist_item, null);

		GiftListInfo.DataBean.ListBean listBean = lis.get(position);

		TextView name = (TextView) convertView.findViewById(R.id.gift_name);

		TextView priceTV = (TextView) convertView.findViewById(R.id.gift_price_tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.gift_pic_iv);

		name.setText(listBean.getGift_name());
		priceTV.setText(listBean.getMx_coin() + "玛奇币");
		ImageLoader.getInstance().displayImage(url + listBean.getImage_url(), iv, ImageOptions.getHorOptions());

		RelativeLayout rb_layout = (RelativeLayout) convertView.findViewById(R.id.rb_layout1);

		TextView priceTV_tv = (TextView) convertView.findViewById(R.id.gift_price_tv);

		// The selected row gets gift_bg2 and gift_price_tvbg2. Every other row gets the two
		// *_selector drawables, so both cases are set on every bind.
		if (selected == position) {

			rb_layout.setBackgroundResource(R.drawable.gift_bg2);
			priceTV_tv.setBackgroundResource(R.drawable.gift_price_tvbg2);
		} else {
			rb_layout.setBackgroundResource(R.drawable.gift_rb_selector);
			priceTV_tv.setBackgroundResource(R.drawable.gift_price_tvbg_selector);
		}

		return convertView;
	}

}
