/*
 * Serializable record of an opus: id, name, image URL, length and finished count, plus a checked
 * flag for selection. It is passed between activities as the "opusinfo" intent extra and mapped to
 * opus_info rows by OpusDatabaseDao.
 */
package com.android.zkyc.mss.download;

import java.io.Serializable;

public class OpusInfo implements Serializable {
	private String imgUrl;
	private String opusName;
	private String opusId;
	/**
	 * Selection state only; not stored in opus_info by OpusDatabaseDao.
	 */
	private boolean checked;
	/**
	 * Only initialized here; no method of this class reads or sets it.
	 */
	private int position = 0;
	private int finished;
	private int length;

	public OpusInfo() {

	}

	/**
	 * checked starts false and position 0.
	 */
	public OpusInfo(String opusId, String opusName, String imgUrl, int length, int finished) {
		this.opusId = opusId;
		this.imgUrl = imgUrl;
		this.opusName = opusName;
		this.length = length;
		this.finished = finished;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * The parameter becomes the image URL despite its name.
	 */
	public void setImgUrl(String headStr) {
		this.imgUrl = headStr;
	}

	public String getOpusName() {
		return opusName;
	}

	/**
	 * The parameter becomes the opus name despite its name.
	 */
	public void setOpusName(String id) {
		this.opusName = id;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;

	}
}
