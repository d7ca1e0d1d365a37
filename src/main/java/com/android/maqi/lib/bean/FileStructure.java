/*
 * Top of the parsed tree: one FileHead, read and written through getF and setF, plus the list of
 * ScreensS scenes through getB and setB.
 */
package com.android.maqi.lib.bean;

import java.util.List;

public class FileStructure {

	private FileHead Fileheader=null;
	private List<ScreensS> MSence;
	public FileHead getF() {
		return Fileheader;
	}
	public void setF(FileHead fileheader) {
		Fileheader = fileheader;
	}
	public List<ScreensS> getB() {
		return MSence;
	}
	public void setB(List<ScreensS> mSence) {
		MSence = mSence;
	}
	@Override
	public String toString() {
		return "{ Fileheader:"+Fileheader+",SenceList："+MSence+"}";
	}
	
	
}
