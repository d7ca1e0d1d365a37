package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMessage: a post with a single media
 * part.
 */
public class WeiboMessage {

	public BaseMediaObject mediaObject;
}
