/*
 * Lists the gifts given to a work. Each row shows the giver's nickname, a fixed verb label, the
 * giver's message and the insert time. The giver's head image and the gift's image are both loaded
 * from IMAGE_BASE_URL plus their own paths. setGifts swaps the list by reference and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.jsonbean.OpusGiftInfo;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.List;

public class OpusGiftAdapter extends BaseAdapter {

	private List<OpusGiftInfo.DataBean.ListBean> gifts;
	private LayoutInflater inflater;

	public OpusGiftAdapter(LayoutInflater inflater, List<OpusGiftInfo.DataBean.ListBean> lis) {
		gifts = lis;
		this.inflater = inflater;
	}

	public void setGifts(List<OpusGiftInfo.DataBean.ListBean> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the gift bean; getItemId returns the same number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so each bind inflates a new row and repeats all seven
		// findViewById lookups.
		convertView = inflater.inflate(R.layout.intro_list_item_layout, null);

		OpusGiftInfo.DataBean.ListBean listbean = gifts.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		TextView send_item = (TextView) convertView.findViewById(R.id.send_item);
		TextView message_item = (TextView) convertView.findViewById(R.id.message_item);
		TextView date_item = (TextView) convertView.findViewById(R.id.date_item);

		ImageView pic = (ImageView) convertView.findViewById(R.id.user_pic);
		ImageView gift_add_img = (ImageView) convertView.findViewById(R.id.gift_add_img);
		ImageView gift_added = (ImageView) convertView.findViewById(R.id.gift_added_img);

		name.setText(listbean.getNickname());
		send_item.setText("赠送");

		// getZengyan holds the message text shown under the name; getInsert_time is shown exactly
		// as received.
		message_item.setText(listbean.getZengyan());
		date_item.setText(listbean.getInsert_time());

		ImageLoader.getInstance().displayImage(UrlConfig.IMAGE_BASE_URL + listbean.getHead(), pic, ImageOptions.getHorOptions());

		// This icon is always the same local drawable; only the avatar and the gift picture vary
		// per row.
		gift_add_img.setImageResource(R.drawable.gift_add_img);

		ImageLoader.getInstance().displayImage(UrlConfig.IMAGE_BASE_URL + listbean.getImage_url(), gift_added,
				ImageOptions.getHorOptions());

		return convertView;
	}
}
