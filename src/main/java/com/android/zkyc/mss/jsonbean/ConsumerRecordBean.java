/*
 * A consumption record built from title, credit and time; the work fields are filled afterwards by
 * setValue.
 */
package com.android.zkyc.mss.jsonbean;

public class ConsumerRecordBean {
	public String title;
	public String credit;
	public String inserttime;
	public String opus_id;
	public String imageurl;
	public String opus_name;

	/**
	 * Sets only the three work fields and leaves title, credit and inserttime as the constructor
	 * set them.
	 */
	public void setValue(String id, String imageUrl, String opusName) {
		opus_id = id;
		imageurl = imageUrl;
		opus_name = opusName;
	}

	public ConsumerRecordBean(String title, String credit, String inserttime) {
		this.title = title;
		this.credit = credit;
		this.inserttime = inserttime;
	}

}
