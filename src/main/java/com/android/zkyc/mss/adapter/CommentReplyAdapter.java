/*
 * Renders the replies under one comment. Each row shows the replier's nickname, an optional target
 * nickname with its label, and the reply text with emoji codes turned into image spans. The list,
 * the row layout and the inflater are fixed at construction. getItem returns the reply itself and
 * getItemId returns its position.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.emoji.EmojiRegistry;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.minolio.maqi.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//------回复列表适配器------
public class CommentReplyAdapter extends BaseAdapter {

	private Context context;
	private List<CommentInfo.ReplyBean> replies;
	private int layoutResId;
    private LayoutInflater inflater;
    
    /**
     * The layout id comes from the caller and must contain replyContent, replyNickname,
     * commentNickname and reply_text, since getView looks each of them up by id.
     */
    public CommentReplyAdapter(Context context, List<CommentInfo.ReplyBean> replies, int layoutResId){
    	this.replies = replies;
    	this.context = context;
    	this.layoutResId = layoutResId;
    	this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
    	
    	return replies.size();
    }
    
    @Override
    public Object getItem(int arg0) {
    	
    	return replies.get(arg0);
    }
    
    @Override
    public long getItemId(int arg0) {
    	
    	return arg0;
    }
    
    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
    	
    	CommentInfo.ReplyBean reply = replies.get(arg0);
    	ViewHolder holder = null;
    	
    	if(convertView == null){
    		
    		holder = new ViewHolder();
    		convertView = inflater.inflate(layoutResId, null);
    		holder.contentView = (TextView) convertView.findViewById(R.id.replyContent);
    		holder.nicknameView = (TextView) convertView.findViewById(R.id.replyNickname);
    		holder.commentNicknameView = (TextView) convertView.findViewById(R.id.commentNickname);
    		holder.replyTextView = (TextView) convertView.findViewById(R.id.reply_text);
    		convertView.setTag(holder);
    		
    	}else{
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	// A colon is put in front of the content, and the matcher runs over the same prefixed
    	// string, so match offsets line up with the spannable. For "ok[smile]" the text becomes
    	// ":ok[smile]" and the span covers 3..10.
    	SpannableString spannableString = new SpannableString(":" + reply.content);
		String regex_emoji = "\\[(\\S+?)\\]";
		Pattern pattern_emoji = Pattern.compile(regex_emoji);
		Matcher matcher_emoji = pattern_emoji
				.matcher(":" + reply.content);
		while (matcher_emoji.find()) {
			int start = matcher_emoji.start();
			int end = matcher_emoji.end();
			// Only tokens whose rebuilt key maps to a positive resource id get an image; the rest
			// show as typed.
			Integer imgRes = EmojiRegistry.emojiMap.get("[" + matcher_emoji.group(1) + "]");
			if (imgRes != null && imgRes > 0) {
				ImageSpan span = new ImageSpan(context, imgRes);

				spannableString.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.contentView.setText(spannableString, TextView.BufferType.SPANNABLE);
    	
    	holder.nicknameView.setText(reply.nickname);
    	holder.commentNicknameView.setText(reply.to_nickname);
    	// The reply_text label is hidden for a null or empty target nickname and shown otherwise.
    	// Setting it in both branches resets recycled rows.
    	if(reply.to_nickname == null || reply.to_nickname.equals("")){
    		holder.replyTextView.setVisibility(View.GONE);
    	}else{
    		holder.replyTextView.setVisibility(View.VISIBLE);
    	}
    	
    	return convertView;
    }
    
    private final class ViewHolder{
    	
    	public TextView contentView;
		public TextView nicknameView;
		public TextView commentNicknameView;
		public TextView replyTextView;
    }
}
