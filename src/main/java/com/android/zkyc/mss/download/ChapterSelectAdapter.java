/*
 * Builds the list of chapters of one opus that can still be queued for download. The constructor
 * reads the rows already stored for that opus through SqliteFileInfoDao and removes every incoming
 * chapter whose chapter_id equals a stored row's id. The trimmed list becomes the adapter's data.
 * Because it is the same list object the caller passed, ChoseDownComicActivity and this adapter
 * index the same beans. getView maps each position to a bean according to the sort order and draws
 * the check flag that the activity toggles on each bean.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ChoseDownChapterBean;
import com.daltedor.androidprivate.utils.T;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待下载章节适配器，读取数据库，跟数据库比较，形成待下载章节表
 */
public class ChapterSelectAdapter extends BaseAdapter {

	/**
	 * Rows recorded for this opus, either already downloaded or queued; used only to filter the
	 * incoming list.
	 */
	private final List<DownloadFileInfo> chapterInfos;
	private Context context;
	private ArrayList<ChoseDownChapterBean.DataBean.ListBean> chapters;
	private boolean ascending = true;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row drawn last.
	 */
	private ViewHolder holder;
	
	public ChapterSelectAdapter(Context c, ArrayList<ChoseDownChapterBean.DataBean.ListBean> l, String opusId) {
		SqliteFileInfoDao fileInfoDao = new SqliteFileInfoDao(c);
		chapterInfos = fileInfoDao.queryByOpusId(opusId);
		int chapterInfoSize = chapterInfos.size();
		DownloadFileInfo chapterInfo;
		ChoseDownChapterBean.DataBean.ListBean chapterBean;
		for (int i = 0; i < chapterInfoSize; i++) {
			chapterInfo = chapterInfos.get(i);
			for (int j = 0; j < l.size(); j++) {
				chapterBean = l.get(j);
				if (chapterInfo.getId().equals(chapterBean.getChapter_id())) {
					// Removes from the caller's own list, since chapters is set to l below rather
					// than to a copy.
					l.remove(chapterBean);
				}
			}
		}
		// An empty list still becomes adapter data; the long toast only tells the user that every
		// chapter is already downloaded or downloading.
		if (null != l && l.size() != 0) {
		} else {
			T.showLong(c, "全部章节已下载或正在下载~");
		}
		this.context = c;
		chapters = l;
	}

	/**
	 * The data is never reordered; only the index mapping in getView flips, so beans keep their
	 * check flags across sort changes.
	 */
	protected void setAscending(boolean ascending) {
		this.ascending = ascending;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	/**
	 * Returns no item, so callers look beans up by index themselves, as the activity's onItemClick
	 * does.
	 */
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
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chose_down_chapter_lv_item, null);
			
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pay_checkBox);
			TextView titleText = (TextView) convertView.findViewById(R.id.tv_chapter_title);
			holder = new ViewHolder(titleText, checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoseDownChapterBean.DataBean.ListBean bean;
		if (ascending) {
			bean = chapters.get(position);
		} else {
			// Descending order reads from the end, e.g. with 5 chapters position 0 shows index 4
			// and position 4 shows index 0.
			int lastIndex = chapters.size() - 1;
			bean = chapters.get(lastIndex - position);
		}
		
		if (bean.isCheck()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// A null or empty chapter name falls back to a title built from the chapter number.
		if (null != bean.getChapter_name()
				&& !"".equals(bean.getChapter_name())) {
			holder.titleView.setText(bean.getChapter_name());
		} else {
			holder.titleView.setText("第" + bean.getChapter_number() + "话");
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		CheckBox checkBox;

		public ViewHolder(TextView title, CheckBox check) {
			this.titleView = title;
			this.checkBox = check;
		}
	}
}
