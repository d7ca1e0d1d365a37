/*
 * A list adapter for the comic ranking rows. Each row shows the cover, the name, the latest
 * chapter and three counts that formatCount shortens. The first three rows also get rank-medal
 * icons. setItems swaps the backing list and redraws the list, and getView recycles row views
 * through ViewHolder tags.
 */
package com.android.zkyc.mss.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.android.zkyc.mss.jsonbean.PopularOpusBean.DataBean.ListBean;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

/**
 * 漫画排行榜适配器
 */
public class RankingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ListBean> items;
	/**
	 * A value of 1 makes the rank icon visible in getView before the medal for the row's position
	 * is chosen.
	 */
	private int rankStyle;

	public RankingAdapter(Context context, ArrayList<PopularOpusBean.DataBean.ListBean> items,int rankStyle) {
		this.context = context;
		this.items = items;
		this.rankStyle=rankStyle;
	}

	public void setItems(ArrayList<PopularOpusBean.DataBean.ListBean> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so callers read rows from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		// Views are inflated only when the list has none to reuse, and the holder is kept as the
		// view's tag so later calls skip findViewById.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.paihang_list_item, null);
			// 实例化内部控件
			holder.cover = (ImageView) contentView.findViewById(R.id.img_opuscover);
			holder.nameText = (TextView) contentView.findViewById(R.id.tv_opusname);
			holder.chapterText = (TextView) contentView.findViewById(R.id.tv_chapter_num);
			holder.watchText = (TextView) contentView.findViewById(R.id.paihang_item_watch);
			holder.likeText = (TextView) contentView.findViewById(R.id.paihang_item_like);
			holder.pcountText = (TextView) contentView.findViewById(R.id.paihang_item_pcount);
			holder.rankIcon=(ImageView) contentView.findViewById(R.id.paihang_img_ranking);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		ListBean bean = items.get(position);
		/**加载图片*/
		ImageLoader.getInstance().displayImage(bean.getCover_hori_image(), holder.cover, ImageOptions.getBigOptions());
		/**漫画名称*/
		holder.nameText.setText(bean.getOpus_name());
		// Shows "更新至", then the chapter number, then "话".
		holder.chapterText.setText("更新至" + bean.getChapter_number() + "话");
		/**观看数量*/
		formatCount(holder.watchText, bean.getPv_num());
		/**点赞数量*/
		formatCount(holder.likeText, bean.getPcount());
		/**藏币数量*/
		formatCount(holder.pcountText, bean.getCcount());
		// A recycled view hidden at row 3 or below is shown again here only when rankStyle is 1.
		// With any other style a medal row that reuses such a view stays hidden.
		if (rankStyle==1) {//显示排名图标
			holder.rankIcon.setVisibility(View.VISIBLE);
		}
		/**前三显示排名图标，其余隐藏*/
		if(holder.rankIcon!=null){
			// Positions 0, 1 and 2 get the first, second and third medal, and every later row
			// hides the icon.
			if(position==0){
				holder.rankIcon.setImageResource(R.drawable.chanale_no1);
			}else if(position==1){
				holder.rankIcon.setImageResource(R.drawable.chanale_no2);
			}else if(position==2){
				holder.rankIcon.setImageResource(R.drawable.chanale_no3);
			}else{
				holder.rankIcon.setVisibility(View.GONE);
			}
		}
		return contentView;
	}

	static class ViewHolder {
		public ImageView cover;
		public TextView nameText;
		public TextView chapterText;
		public TextView watchText;
		public TextView likeText;
		public TextView pcountText;
		public ImageView rankIcon;
	}

	/**格式化数字*/
	private void formatCount(TextView countText, String countStr) {
		if (countStr.length() >= 9) {
			countText.setText(countStr.substring(0, countStr.length() - 8)
					+ "."
					+ countStr.substring(countStr.length() - 8,
							countStr.length() - 4) + "亿");
		} else if (countStr.length() < 9 && countStr.length() > 5) {
			countText.setText(countStr.substring(0, countStr.length() - 4)
					+ "."
					+ countStr.substring(countStr.length() - 4,
							countStr.length() - 2) + "万");
		} else {
			countText.setText(countStr);
		}
	}

}
