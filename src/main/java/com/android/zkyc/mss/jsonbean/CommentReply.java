/*
 * Gson model of a comment-reply reply, with only a String code and info text.
 */
package com.android.zkyc.mss.jsonbean;

/**
 * 回复某一条评论
 * 
 */
public class CommentReply {

	public String code;
	public String info;

}
