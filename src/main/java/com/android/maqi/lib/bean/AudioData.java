/*
 * Describes one audio clip of a frame element: its start time, its path, and the byte range of its
 * data within a larger file.
 */
package com.android.maqi.lib.bean;

public class AudioData {

	private float Stime;// 开始时间
	private int ByteStart;// 相对于整个mc文件的开始
	private int ByteLength;// 字节长度
	private String AudioPath;// 音频的路径

	/**
	 * Returns the stored start time divided by 40 and truncated, so 1000 gives 25 and 999 gives
	 * 24.
	 */
	public int getStime() {
		return (int) (Stime/40);
	}

	public void setStime(float stime) {
		Stime = stime;
	}

	public String getAudioPath() {
		return AudioPath;
	}

	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}

	public int getByteStart() {
		return ByteStart;
	}

	public void setByteStart(int byteStart) {
		ByteStart = byteStart;
	}

	public int getByteLength() {
		return ByteLength;
	}

	public void setByteLength(int byteLength) {
		ByteLength = byteLength;
	}

	@Override
	public String toString() {
		return "----------Stime:"+Stime+"  AudioPath:"+AudioPath;
	}
	
	
}
