/*
 * Gson model of a comment-publish reply: a code, info text and the new comment's id.
 */
package com.android.zkyc.mss.jsonbean;

public class CommentPublish {
	public int code;
	public String info;
	public Data data;

	public class Data {

		public String comment_id;
	}
}
