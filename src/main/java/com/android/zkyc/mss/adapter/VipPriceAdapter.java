/*
 * Lists VIP price plans; each row shows the number of months and the price, with a buy button. A
 * button click goes through a VipBuyClickListener. That listener reports the row position to the
 * VipPriceFragment given at construction, held in the package-visible listener field.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.android.zkyc.mss.menuitem.VipPriceFragment;
import com.minolio.maqi.R;

import java.util.ArrayList;


public class VipPriceAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<VipPriceBean.VipPriceList> vipPrices;
	VipPriceFragment listener ;

	
	
	
	public VipPriceAdapter(Context context,ArrayList<VipPriceBean.VipPriceList> vipPrices,VipPriceFragment listener) {
		this.context = context;
		this.vipPrices = vipPrices;
		this.listener = listener;
	}

	
	@Override
	public int getCount() {
		return vipPrices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_vip_price, null);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_vip_price1);
			holder.buyButton = (Button) convertView.findViewById(R.id.btn_vip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: a month of 3 and a price of 30 give "3个月     30元", keeping the spaces exactly
		// as written.
		holder.priceView.setText(vipPrices.get(position).month+"个月     "+vipPrices.get(position).price+"元");
		// A new listener on every bind keeps the reported position right when the row is recycled.
		holder.buyButton.setOnClickListener(new VipBuyClickListener(this,position));
		return convertView;
	}
	
	static class ViewHolder {
		
		public TextView priceView;
		public Button buyButton;
	}

}
