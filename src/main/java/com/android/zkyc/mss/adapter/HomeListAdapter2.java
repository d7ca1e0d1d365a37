/*
 * Binds HomeListInfo items to rows in one of three layouts, chosen once by viewType. Type 1 gives
 * recommendation rows with cover, title, intro, popularity and a chapter/status line. Types 2 and
 * 3 give grid-style cells with only a cover and a name. getView first inflates or recycles the row
 * for the current type, then fills it from the item at that position. setItems swaps the backing
 * list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.util.HomeListUtils;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

//------独立封装的主页 首页 排行榜 更新 点击GridView（列表模式） 后点击标签的列表Adapter------
public class HomeListAdapter2 extends BaseAdapter{

	private Activity activity;
	private ArrayList<HomeListInfo> items;
	private int viewType;//1 代表推荐 2代表（更新、排行、分类、搜索）3代表品牌
	
	public HomeListAdapter2(Activity activity,ArrayList<HomeListInfo> items,int viewType){
		this.items = items;
		this.activity = activity;
		this.viewType = viewType;
	}
	public void setItems(ArrayList<HomeListInfo> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null. setItems can replace it, and each call here reads the current
		// list.
		return items.size();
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
		// Only types 1 to 3 inflate a layout; with any other type a new row is not inflated and
		// null is returned. Because viewType is fixed, each recycled row always carries the holder
		// of the same layout.
		if (convertView==null) {
			holder = new ViewHolder();
			if (viewType == 1) {//代表推荐 adapter
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_chanale_hot, null);
				holder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);//封面
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);//漫画标题
				holder.introView = (TextView) convertView.findViewById(R.id.tv_introd);//简介
				holder.popularView = (TextView) convertView.findViewById(R.id.tv_popul);//人气
				holder.stateView=(TextView) convertView.findViewById(R.id.tv_state);//更新至多少话
				convertView.setTag(holder);

			}else if(viewType == 2){//代表 （更新、排行、分类）gridView adapter
				// Type 2 uses the same cell layout as mode 2 of CommonGridAdapter, so coverView
				// and titleView are the only fields filled.
				convertView = activity.getLayoutInflater().inflate(R.layout.home_gridview_item_lan, null);
				holder.coverView = (ImageView) convertView.findViewById(R.id.img_comic_cover);//漫画封面
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_bh_name);
				convertView.setTag(holder);

			}else if (viewType == 3) {
				// Type 3 reads its cover from img_brand_cover but uses the shared tv_bh_name id
				// for the name.
				convertView = activity.getLayoutInflater().inflate(R.layout.brand_gridview_item_list, null);
				holder.coverView = (ImageView) convertView.findViewById(R.id.img_brand_cover);//品牌封面
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_bh_name);//品牌名
				convertView.setTag(holder);

			}
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		HomeListInfo item = items.get(position);
		if(viewType == 1){//代表推荐 adapter
			holder.titleView.setText(item.opus_name);
			holder.introView.setText(item.opus_des);
			holder.popularView.setText(item.pv_num);
			// getStatusText maps the progress value to a string resource id, which getString
			// resolves. With a chapter_number of 12, the line reads "12话/" followed by that text.
			String statusText = activity.getString(HomeListUtils.getStatusText(item.progress));
			holder.stateView.setText(item.chapter_number+"话"+"/"+statusText);
			ImageLoader.getInstance().displayImage(item.getCover_image(), holder.coverView,ImageOptions.getHorOptions());//设置封面

		}else if(viewType == 2){//（更新、排行、分类）gridView
			// Types 2 and 3 bind the same two fields with the small image options; only their
			// layouts differ.
			ImageLoader.getInstance().displayImage(item.getCover_image(), holder.coverView,ImageOptions.getSmallOptions());//设置封面
			holder.titleView.setText(item.opus_name);
		}else if(viewType == 3){
			ImageLoader.getInstance().displayImage(item.getCover_image(), holder.coverView,ImageOptions.getSmallOptions());//设置封面
			holder.titleView.setText(item.opus_name);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView titleView;
		public TextView introView;
		public TextView popularView;
		public TextView stateView;
		public ImageView coverView;
	}

}
