/*
 * Holds one download task: where to fetch it, where to save it, its byte progress and its status.
 * It is Serializable so that whole objects can travel to DownloadService as the "fileInfo" Intent
 * extra. The list adapters read and change these objects in place.
 */
package com.android.zkyc.mss.download;

import java.io.Serializable;

public class DownloadFileInfo implements Serializable {

	// 唯一标识
	private String id;
	// 名字
	private String name;
	// 请求的url地址
	private String url;
	private String sourceUrl;
	// 文件名字
	private String fileName;
	// 保存路径
	private String savePath;
	// 长度
	private int length;
	// 完成度
	private int finished;
	// 状态
	private int status = 0;
	// 状态，用户界面显示
	private String statusText;
	//用于选择删除，标记check框
	private boolean selected;

	private int position;
	//顺序
	private int order;
	private int chapterNumber;
    //优先级
	private int priority;

	public DownloadFileInfo() {
		super();
	}

	/**
	 * The argument order differs from the field order: sourceUrl comes first and chapterNumber
	 * sits between name and url, so positional calls need care.
	 */
	public DownloadFileInfo(String sourceUrl, String id,String name, int chapterNumber, 
			String url,   String fileName, 
			String savePath, int length, int finished,
			int status, int position, int order, int priority) {
		super();
		this.sourceUrl = sourceUrl;
		this.id = id;
		this.name = name;
		this.chapterNumber = chapterNumber;
		this.url = url;
		this.fileName = fileName;
		this.savePath = savePath;
		this.length = length;
		this.finished = finished;
		this.status = status;
		this.position = position;
		this.order = order;
		this.priority = priority;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * Boxes the primitive field, so it never returns null.
	 */
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public String toString() {
		// Leaves out name, both paths, status and the ordering fields.
		return "FileInfo [id=" + id + ", url=" + url + ", fileName=" + fileName
				+ ", length=" + length +", chapterNumber=" + chapterNumber + ", finished=" + finished + "]";
	}

}
