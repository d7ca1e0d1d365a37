/*
 * Renders comments in a list. For each row it loads the avatar from IMAGE_BASE_URL plus the head
 * path, then fills in nickname, relative time and content. Each bracketed token in the content
 * that is found in EmojiRegistry.emojiMap is replaced with an inline image. Rows with replies get
 * a nested NoScrollListView backed by a new CommentReplyAdapter, and taps on those replies go
 * through ReplyClickListener. Taps on the report text, the reply button or a reply are not handled
 * here; they are forwarded as Messages to the Handler passed in, with the row position in arg1.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.comicdetail.NoScrollListView;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.emoji.EmojiRegistry;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.daltedor.androidprivate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends BaseAdapter {
	private List<CommentInfo.CommentBean> comments;
	private Context context;
	private int layoutId;
	/**
	 * Overwritten at the start of every getView call, so it holds only the row currently being
	 * bound.
	 */
	private CommentInfo.CommentBean comment;
	private LayoutInflater inflater;
	Handler handler;
	/**
	 * Matches the shortest run of non-whitespace characters between square brackets. For example,
	 * in "hi [smile]" it matches "[smile]" with group 1 = "smile"; a token containing a space is
	 * not matched.
	 */
	public static final Pattern EMOJI_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

	/**
	 * One option set serves every avatar: the default header drawable shows while loading, on an
	 * empty URI and on failure, and images are cached in memory and on disc.
	 */
	private DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.comment_default_header).showImageOnFail(R.drawable.comment_default_header)
			.showImageOnLoading(R.drawable.comment_default_header).cacheInMemory(true).cacheOnDisc(true).build();

	private final class ViewHolder {
		public CircleImageView avatarImage;// 评论者头像
		public TextView nicknameText;// 评论者名称
		public TextView contentText;// 评论内容
		public TextView reportText;// 举报
		public TextView timeText;// 时间
		public NoScrollListView replyList;// 回复
		public ImageView replyTopImage;// 回复正上方图
		public Button replyButton;// 回复按钮
	}

	/**
	 * layoutId lets the caller pick the row layout, but that layout must contain every id looked
	 * up in getView.
	 */
	public CommentAdapter(Context c, List<CommentInfo.CommentBean> list, int id, Handler handler) {
		comments = list;
		context = c;
		this.handler = handler;

		layoutId = id;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		comment = comments.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutId, null);

			holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.commentItemImg);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.commentNickname);
			holder.reportText = (TextView) convertView.findViewById(R.id.jubao);
			holder.timeText = (TextView) convertView.findViewById(R.id.commentItemTime);
			holder.contentText = (TextView) convertView.findViewById(R.id.commentItemContent);
			holder.replyList = (NoScrollListView) convertView.findViewById(R.id.replyList);
			holder.replyTopImage = (ImageView) convertView.findViewById(R.id.reply_top);
			holder.replyButton = (Button) convertView.findViewById(R.id.reply_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(UrlConfig.IMAGE_BASE_URL + comment.head, holder.avatarImage, headerOptions);
		holder.nicknameText.setText(comment.nickname);
		holder.timeText.setText(comment.time_diff);
		holder.contentText.setText(comment.content);

		// 显示表情
		SpannableString spannableString = new SpannableString(comment.content);
		Pattern pattern = EMOJI_PATTERN;
		Matcher matcher = pattern.matcher(comment.content);
		// Each match is looked up with its brackets restored. Only a key with a positive drawable
		// id gets an ImageSpan over exactly start..end, so unknown tokens stay as plain text. For
		// example, in "ok[a][b]" with only "[a]" registered, just the first token becomes an
		// image.
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String key = matcher.group(1);
			Integer imageId = EmojiRegistry.emojiMap.get("[" + key + "]");

			if (imageId != null && imageId > 0) {
				spannableString.setSpan(new ImageSpan(context, imageId), start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}

		// BufferType.SPANNABLE keeps the spans, so the images draw in place of the bracket text.
		holder.contentText.setText(spannableString, TextView.BufferType.SPANNABLE);

		// An empty reply_list hides both the nested list and its top image, so a recycled row does
		// not show another comment's replies.
		if (comment.reply_list.size() > 0) {
			final String commentId = comment.comment_id;
			// A fresh reply adapter and listener are built on every bind, capturing this row's
			// comment_id and position.
			CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context, comment.reply_list,
					R.layout.comment_reply_item);
			holder.replyList.setAdapter(replyAdapter);
			holder.replyList.setVisibility(View.VISIBLE);
			holder.replyTopImage.setVisibility(View.VISIBLE);
			holder.replyList.setOnItemClickListener(new ReplyClickListener(this, replyAdapter, commentId, position));
		} else {
			holder.replyList.setVisibility(View.GONE);
			holder.replyTopImage.setVisibility(View.GONE);
		}
		// One listener serves both views and tells them apart by view id in onClick.
		ClickListener listener = new ClickListener(position);
		holder.reportText.setOnClickListener(listener);
		holder.replyButton.setOnClickListener(listener);

		return convertView;
	}

	final class ClickListener implements View.OnClickListener {
		private int position;

		public ClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.jubao:
				// A report tap sends what=10 with the row position as arg1 and 0 as arg2.
				handler.sendMessage(handler.obtainMessage(10, position, 0));
				break;
			case R.id.reply_btn:
				// A reply-button tap sends what=11, the same code ReplyClickListener uses for a
				// reply tap; the two messages differ in that this one carries no obj.
				handler.sendMessage(handler.obtainMessage(11, position, 0));
				break;
			default:
				break;
			}

		}

	}

}
