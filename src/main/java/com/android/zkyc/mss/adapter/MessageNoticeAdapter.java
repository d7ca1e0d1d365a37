/*
 * Lists message notices with a title, an insert time and a badge icon. A NoticeDaoImpl built from
 * the adapter's context is checked for each row as it is bound. The badge shows only when that
 * lookup finds the notice id. setNotices swaps the list and redraws, which runs the lookups again
 * for the visible rows.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.db.NoticeDaoImpl;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean;
import com.android.zkyc.mss.jsonbean.MessageNoticeBean.MessageNoticeInfo;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class MessageNoticeAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * Created once per adapter. Its exists check runs on every getView call, so the badge reflects
     * the records as they stand at bind time.
     */
    private NoticeDaoImpl readRecords;
    private ArrayList<MessageNoticeBean.MessageNoticeInfo> notices;
    
    public MessageNoticeAdapter(Context context,ArrayList<MessageNoticeInfo> notices) {
    	this.context = context;
    	this.notices = notices;
    	readRecords = new NoticeDaoImpl(context);
    }
    
    public void setNotices(ArrayList<MessageNoticeInfo> notices) {
    	this.notices = notices;
    	notifyDataSetChanged();
    }
    

    
    @Override
    public int getCount() {
        return notices.size();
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
    		convertView = LayoutInflater.from(context).inflate(R.layout.message_notice_item, null);
    		holder.titleView = (TextView) convertView.findViewById(R.id.message_notice_title);
    		holder.timeView = (TextView) convertView.findViewById(R.id.message_notice_insert_time);
    		holder.badgeView = (ImageView) convertView.findViewById(R.id.message_notific_item_badge);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	MessageNoticeInfo notice = notices.get(position);
    	holder.titleView.setText(notice.title);
    	holder.timeView.setText(notice.insert_time);
    	// Both visibility branches are needed, since a recycled row may still show the badge of
    	// the notice it held before.
    	if(readRecords.exists(notice.id)) {
    		holder.badgeView.setVisibility(View.VISIBLE);
    	} else {
    		holder.badgeView.setVisibility(View.GONE);
    	}
		return convertView;
    }

    class ViewHolder {
    	public TextView titleView;
    	public TextView timeView;
    	public ImageView badgeView;
    }

}
