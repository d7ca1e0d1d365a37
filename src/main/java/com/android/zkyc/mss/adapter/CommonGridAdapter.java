/*
 * Supplies grid cells for comic listings in one of two layouts, picked by viewType at
 * construction. Mode 1 shows the name, the latest chapter count and a cover with the horizontal
 * image options. Mode 2 shows the name and a cover with the small options. viewType never changes
 * after construction, so every recycled cell has the layout and holder of the same mode.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

//----------GridView公用Adapter---------
public class CommonGridAdapter extends BaseAdapter{
	
	 ArrayList<HomeListInfo> items;
	 Activity activity;
	private int viewType;
	static private  int MODE_COMIC = 1;//模式一
	static private  int MODE_LAN = 2;//模式二

	public CommonGridAdapter(ArrayList<HomeListInfo> items, Activity activity, int viewType){
		this.items = items;
		this.activity = activity;
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		// A null list still reports 10 cells. getView inflates those cells but sets no text or
		// image on them, so the grid shows ten cells with only their layout defaults.
		return items == null ? 10 : items.size();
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
		ViewHolder holder = null;
		
		// A viewType other than 1 or 2 skips both branches and returns the convertView it received
		// unchanged, which is null for a new cell.
		if(viewType == MODE_COMIC){
			if(convertView == null){
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.common_gridview_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.text_comicname);//漫画名
				holder.countView = (TextView)convertView.findViewById(R.id.text_comiccount);//漫画更新话数
				holder.coverView = (ImageView)convertView.findViewById(R.id.img_comic_cover);//封面
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			if(items!=null){
				holder.nameView.setText(items.get(position).opus_name);
				// Example: a chapter_number of 25 gives "更新至25话".
				holder.countView.setText("更新至"+items.get(position).chapter_number+"话");
				ImageLoader.getInstance().displayImage(items.get(position).getCover_image(), holder.coverView,ImageOptions.getHorOptions());
			}
		}else if(viewType == MODE_LAN){
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.home_gridview_item_lan, null);
				holder.coverView = (ImageView) convertView.findViewById(R.id.img_comic_cover);//漫画封面
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_bh_name);//漫画名称
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (items!=null) {
				holder.nameView.setText(items.get(position).opus_name);
				ImageLoader.getInstance().displayImage(items.get(position).getCover_image(), holder.coverView,ImageOptions.getSmallOptions());//设置封面
			}
			
		}
	
		return convertView;
	}
	
	static class ViewHolder{
		public TextView nameView;
		public TextView countView;
		public ImageView coverView;
	}

}
