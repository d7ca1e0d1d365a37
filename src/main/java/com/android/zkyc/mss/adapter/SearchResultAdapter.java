/*
 * Serves two kinds of rows, chosen by mode. Mode 1 shows saved search records with a delete icon.
 * Any other value shows full search results with cover, title, popularity, chapter count and
 * intro. Delete clicks go through a SearchDeleteClickListener, which hands the row position to the
 * OnItemDeleteListener the caller set. setResults swaps the list, and a null list counts as zero
 * rows.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.SearchResultBean;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	

	private Activity activity;
	private ArrayList<SearchResultBean.SearchResultList> results;
	/**
	 * Package-private so that SearchDeleteClickListener can reach it. It is read only when a
	 * delete icon is clicked, so a listener set after binding still takes effect.
	 */
	OnItemDeleteListener deleteListener ;
	
	

	
	public void setDeleteListener(OnItemDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	private int mode;
	
	/**
	 * setMode does not redraw. The new mode applies to rows bound afterwards, and a recycled row
	 * keeps the holder of the layout it was inflated with.
	 */
	public void setMode(int mode) {
		
		this.mode = mode;
	}
	
	public SearchResultAdapter(Activity activity,ArrayList<SearchResultBean.SearchResultList> results) {
		this.activity = activity;
		this.results = results;
	}
	
	public void setResults(ArrayList<SearchResultBean.SearchResultList> results) {
		this.results = results;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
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
		
		if(mode == 1) {
			ViewHolder holder = null;
			if (convertView==null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_lv_search_record, null);
				holder = new ViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_search_content);
				holder.timeView = (TextView)convertView.findViewById(R.id.tv_record_time);
				// In the record layout, coverView holds the delete icon, and the record's text and
				// time come from opus_des and pv_num.
				holder.coverView = (ImageView)convertView.findViewById(R.id.img_delete_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			SearchResultBean.SearchResultList searchResultList = results.get(position);
			holder.titleView.setText(searchResultList.opus_des);
			holder.timeView.setText(searchResultList.pv_num);
			// A new listener is attached on every bind, so a recycled icon reports the position of
			// the row it now shows.
			holder.coverView.setOnClickListener(new SearchDeleteClickListener(this,position));
		}else{

			ViewHolder holder = null;
			if (convertView==null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_search_result, null);
				holder = new ViewHolder();
				holder.coverView = (ImageView)convertView.findViewById(R.id.img_search_cover);
				holder.introView = (TextView)convertView.findViewById(R.id.tv_search_introd);
				holder.popularView = (TextView)convertView.findViewById(R.id.tv_search_popul);
				holder.timeView = (TextView)convertView.findViewById(R.id.tv_search_state);
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_search_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			SearchResultBean.SearchResultList searchResultList = results.get(position);
			ImageLoader.getInstance().displayImage(searchResultList.getCover_image(), holder.coverView, ImageOptions.getHorOptions());
			holder.titleView.setText(searchResultList.opus_name);
			holder.popularView.setText(searchResultList.pv_num);
			// Example: a chapter_number of 8 gives "更新至8 话".
			holder.timeView.setText("更新至"+searchResultList.chapter_number+" 话");
			holder.introView.setText(searchResultList.opus_des);
		}
		
		
		return convertView;
	}
	
	
	
	
	static class ViewHolder{
		public TextView titleView;
		public TextView introView;
		public TextView timeView;
		public TextView popularView;
		public ImageView coverView;
	}


	public interface OnItemDeleteListener {
		
		public void onItemDelete(int position);
	}

	

}
