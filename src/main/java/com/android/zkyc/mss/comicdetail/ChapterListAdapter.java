/*
 * Renders a comic's chapter list rows, with the payment icon, the title, a highlight for the
 * current chapter and a download-state label. The chapter list is never re-sorted: descending
 * order is produced in getView by mapping each position from the end of the list. Download tasks
 * for the opus are read from SQLite in the constructor and again in setChapters, and each row
 * looks up its chapter id in that snapshot.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.download.DownloadFileInfo;
import com.android.zkyc.mss.download.SqliteFileInfoDao;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ComicChapterList> chapters;// 章节
	private boolean ascending = true;// 默认升序
	private String currentChapterId = "";
	/**
	 * A single holder shared by all rows; it is only valid during the getView call that assigned
	 * it.
	 */
	private ViewHolder holder;
	private String opusId;
	/**
	 * Snapshot of the download tasks stored for this opus; it changes only in the constructor and
	 * in setChapters.
	 */
	private List<DownloadFileInfo> downloadTasks;
	
	public ChapterListAdapter(Context context,ArrayList<ComicChapterList> chaptersList,String opusId) {
		super();
		this.context = context;
		this.chapters = chaptersList;
		this.opusId=opusId;
		downloadTasks = new SqliteFileInfoDao(context).queryByOpusId(opusId);
	}
	
	public void setChapters(ArrayList<ComicChapterList> chaptersList){
		chapters=chaptersList;
		downloadTasks = new SqliteFileInfoDao(context).queryByOpusId(opusId);
		this.notifyDataSetChanged();
	}
	/**
	 * Only changes how positions map to list indices, then redraws.
	 */
	protected void setAscending(boolean bool){
		ascending = bool;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the highlight moves only on the next redraw.
	 */
	public void setCurrentChapterId(String chapterId){
		currentChapterId=chapterId;
	}

	class ViewHolder {
		TextView titleView;// 标题
		TextView stateView;// 下载状态
		ImageView payIcon;// 费用状态图标
		public ViewHolder(TextView titleView, TextView stateView,
				ImageView payIcon) {
			super();
			this.titleView = titleView;
			this.stateView = stateView;
			this.payIcon = payIcon;
		}
		
	}

	@Override
	public int getCount() {
		return chapters.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chapter_lv_item, null);
			ImageView payStateView = (ImageView) convertView.findViewById(R.id.img_pay_state);
			TextView titleView = (TextView) convertView.findViewById(R.id.tv_chapter_title);
			TextView stateView = (TextView) convertView.findViewById(R.id.tv_down_state);
			holder = new ViewHolder(titleView, stateView, payStateView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ComicChapterList chapter;
		// In ascending order a position is used as the list index directly.
		if (ascending) {
			chapter = chapters.get(position);
		}
		else{
			int listSize  = chapters.size();
			// Reverse mapping, e.g. with 5 chapters position 0 shows index 4 and position 4 shows
			// index 0.
			chapter = chapters.get(listSize-position-1);
		}
		// read_type 1 hides the icon; read_type 3 shows the unpaid icon when is_buy is 0 and the
		// paid icon when is_buy is above 0.
		if(chapter.read_type ==1){//免费阅读
			holder.payIcon.setVisibility(View.GONE);
		}else if(chapter.read_type ==3){
			if(chapter.is_buy ==0){
				holder.payIcon.setVisibility(View.VISIBLE);
				holder.payIcon.setImageResource(R.drawable.ic_no_pay);
			}else if(chapter.is_buy > 0){
				holder.payIcon.setVisibility(View.VISIBLE);
				holder.payIcon.setImageResource(R.drawable.ic_paied);
			}
		}
		
		// A null or empty name falls back to the chapter number shown inside the localized title
		// format.
		if(chapter.chapter_name!= null && !"".equals(chapter.chapter_name)){
			holder.titleView.setText(chapter.chapter_name);
		}else{
			holder.titleView.setText("第"+chapter.chapter_number+"话");
		}
		
		// 判断是否是当前章节
		if (currentChapterId.equals(chapter.chapter_id)) {
			int color = context.getResources().getColor(R.color.orange_tab_textcolor);
			holder.titleView.setTextColor(color);
			convertView.setBackgroundResource(R.color.gray_tab_bg);
		} else {
			int color = context.getResources().getColor(R.color.black_tab_textcolor);
			holder.titleView.setTextColor(color);
			convertView.setBackgroundResource(R.drawable.chapter_lv_item_bg_selector);
		}
		
		// 判断下载状态（若不存在则不显示）
		holder.stateView.setVisibility(View.GONE);
		// Linear search for the first task whose id equals this chapter's id; the label appears
		// only if that task's status is 3.
		for (int i = 0, count = downloadTasks.size(); i < count; i++) {
			DownloadFileInfo task = downloadTasks.get(i);
			if (chapter.chapter_id.equals(task.getId())) {
				if (task.getStatus() == 3) {
					holder.stateView.setVisibility(View.VISIBLE);
				} else {
					holder.stateView.setVisibility(View.GONE);
				}
				break;
			}
		}
		return convertView;
	}
}
