package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject: a link card of a post.
 */
public class WebpageObject extends BaseMediaObject {

	public String defaultText;
}
