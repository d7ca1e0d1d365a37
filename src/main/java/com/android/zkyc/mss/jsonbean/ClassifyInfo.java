/*
 * One category entry. Its image path is private, so reads go through getImage_url, which prefixes
 * the current UrlConfig.baseUrl; for example, "x.png" becomes baseUrl + "x.png".
 */
package com.android.zkyc.mss.jsonbean;

import com.android.zkyc.mss.config.UrlConfig;

public class ClassifyInfo {

	public String id;
	public String cid;
	private String image_url;
	public String title;
	public String orderid;
	public String status;
	public String pid;
	public String module;
	public String intime;

	public String getImage_url() {
		return UrlConfig.baseUrl + image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	@Override
	public String toString() {
		return "{id" + id + "  name:" + title + "  classimg:" + cid + "}";
	}

}
