/*
 * Feeds a grid of classify entries to an AdapterView. Each cell is inflated once from
 * item_gridview_chanale_classify, and its two views are cached in a ViewHolder stored as the
 * view's tag. On every bind, the entry's image URL is loaded through the shared ImageLoader with
 * rounded options, and the title fills the text.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ClassifyInfo> classifyList;

	public ClassifyAdapter(Activity a, ArrayList<ClassifyInfo> list) {
		activity = a;
		classifyList = list;
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers must read entries from their
		// own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled view already carries its holder in its tag, so findViewById runs only when a
		// new cell is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_gridview_chanale_classify, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_classname);

			holder.coverImage = (ImageView) convertView.findViewById(R.id.scaleImageView2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayImageOptions options = ImageOptions.getRoundedOptions();

		// The image and the title are set on every bind, recycled or not, so a reused cell never
		// keeps the previous entry's content.
		ImageLoader.getInstance().displayImage(classifyList.get(position).getImage_url(), holder.coverImage, options);
		holder.nameText.setText(classifyList.get(position).title);

		return convertView;
	}

	static class ViewHolder {
		public ImageView coverImage;
		public TextView nameText;
	}

}
