/*
 * Binds a user's own comments into list rows. Each row shows the work title, the time, an avatar
 * loaded through ImageLoader, and the comment text with bracketed emoji codes drawn as images.
 * Replies under a comment go into a nested NoScrollListView, backed by a new CommentReplyAdapter
 * on every bind. When a comment has no replies, the nested list is hidden. setComments swaps the
 * backing list and triggers a redraw, and getCount and getView read whichever list is current.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.comicdetail.NoScrollListView;
import com.android.zkyc.mss.emoji.EmojiRegistry;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//------评论列表Adapter-----
public class CommentListAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<CommentInfo.CommentBean> comments;
	/**
	 * Shared by every row. The default header drawable stands in while loading, on a load or
	 * decode failure, and for an empty URI, and loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.comment_default_header)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.comment_default_header)// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnLoading(R.drawable.comment_default_header).cacheInMemory(true)// 是否緩存都內存中
			.cacheOnDisc(true)// 是否緩存到sd卡上
			.build();
			
			
			
	
	public CommentListAdapter(ArrayList<CommentInfo.CommentBean> comments,Activity activity){
		this.comments = comments;
		this.activity = activity;
	}
	
	/**
	 * Replaces the list reference and redraws. getCount calls size() on it, so the new list must
	 * not be null.
	 */
	public void setComments(ArrayList<CommentInfo.CommentBean> comments){
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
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
		ViewHolder convertViewHolder = null;
		
		// Rows are recycled. A new row inflates the layout and stores its child views in a
		// ViewHolder tag, and a recycled row reuses that tag, so every view below must be set
		// again on each bind.
		if(convertView==null){

			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_listview_mycomment, null);
			convertViewHolder = new ViewHolder();
			convertViewHolder.titleView = (TextView)convertView.findViewById(R.id.my_title);
			convertViewHolder.contentView = (TextView)convertView.findViewById(R.id.my_commentItemContent);
			convertViewHolder.timeView = (TextView)convertView.findViewById(R.id.my_commentItemTime);
			convertViewHolder.avatarView = (CircleImageView)convertView.findViewById(R.id.my_commentItemImg);
			convertViewHolder.repliesView = (NoScrollListView)convertView.findViewById(R.id.my_replyList);
			convertView.setTag(convertViewHolder);
		}else{
			convertViewHolder=(ViewHolder)convertView.getTag();
		}
		
		CommentInfo.CommentBean comment = comments.get(position);
		convertViewHolder.titleView.setText("我在《"+comment.opus_name+"》评论");
		convertViewHolder.timeView.setText(comment.time_diff);
		convertViewHolder.contentView.setText(comment.content);
		// comment.head is a path joined to IMAGE_BASE_URL, as in CommentAdapter.
		ImageLoader.getInstance().displayImage(UrlConfig.IMAGE_BASE_URL + comment.head,
				convertViewHolder.avatarView, avatarOptions);
		
		SpannableString spannableString = new SpannableString(comment.content);
		// Matches a bracketed run of non-whitespace, shortest first. In "hi[smile][ok]" it finds
		// "[smile]" at 2..9 and then "[ok]" at 9..13.
		String regex_emoji = "\\[(\\S+?)\\]";
		Pattern pattern_emoji = Pattern.compile(regex_emoji);
		Matcher matcher_emoji = pattern_emoji
				.matcher(comment.content);
		while (matcher_emoji.find()) {
			int start = matcher_emoji.start();
			int end = matcher_emoji.end();
			// The key is the whole bracketed token rebuilt from group 1. Tokens missing from the
			// map, or mapped to a value of zero or below, stay as plain text.
			Integer imgRes = EmojiRegistry.emojiMap.get("[" + matcher_emoji.group(1) + "]");
			if (imgRes != null && imgRes > 0) {
				ImageSpan span = new ImageSpan(activity, imgRes);

				// The offsets come from a matcher over comment.content, the same string the
				// SpannableString wraps, so each image covers exactly its token's characters.
				spannableString.setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		convertViewHolder.contentView.setText(spannableString, TextView.BufferType.SPANNABLE);
		
		// Both branches set visibility because a recycled row may still carry the state of an
		// earlier comment. reply_list must be non-null here.
		if(comment.reply_list.size() > 0){
			
			String comment_id = comment.comment_id;
			CommentReplyAdapter adapter = new CommentReplyAdapter(activity, comment.reply_list, R.layout.comment_reply_item);
			convertViewHolder.repliesView.setAdapter(adapter);
			convertViewHolder.repliesView.setVisibility(View.VISIBLE);
			convertViewHolder.repliesView.setBackgroundColor(0xffffff);
		}else{
			convertViewHolder.repliesView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolder{

		public TextView titleView;
		public TextView contentView;
		public TextView timeView;
		public CircleImageView avatarView;
		public NoScrollListView repliesView;
	}

}
