/*
 * Shows preset quick-comment texts, one per row, each filled from the item's getContent into a
 * single TextView. Rows are recycled through a ViewHolder tag. The item list given at construction
 * is the one read both for the count and for each row.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.QuickCommentBean;
import com.minolio.maqi.R;

import java.util.List;

public class QuickCommentAdapter extends BaseAdapter {
	
	private Context context;
	private List<QuickCommentBean.DataBean> items; 
	private int mode;
	
	public QuickCommentAdapter(Context context, List<QuickCommentBean.DataBean> items){
		this.items = items;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// The list must be non-null. There is no setter, so showing a different list needs a new
		// adapter.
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
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if(convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.quick_comment_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_quick_content);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		QuickCommentBean.DataBean quickc = items.get(arg0);
		holder.contentView.setText(quickc.getContent());
		
		return convertView;
	}
	
	static class ViewHolder {
		
		public TextView contentView;
	}
}
