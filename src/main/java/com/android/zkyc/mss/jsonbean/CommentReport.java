/*
 * Gson model of a comment-report reply, with only a String code and info text.
 */
package com.android.zkyc.mss.jsonbean;

// 举报评论
public class CommentReport {
	public String code;
	public String info;
}
