/*
 * Describes one picture element in a scene: its name, size, position, opacity, z-order, image or
 * animation reference and type, existence time, start time, and the byte range of its data. It
 * owns lists of AnimateData steps and AudioData clips, and carries two mutable state fields,
 * isShow and CurrentChange, beside the loaded data.
 */
package com.android.maqi.lib.bean;

import java.util.ArrayList;

public class FrameData {

	private String Name;// 画面元素名称
	private boolean isShow;//是否被点击（播放状态）
	private String CurrentChange;//获取当前动画
	private float Length;// 该画面元素存在时间（ms）
	private int Width;// 元素的宽度
	private int Height;// 元素的高度
	private int X; // X：所有画面元素的X坐标
	private int Y; // Y：所有画面元素的Y坐标
	/**
	 * Opacity is a double here, while AnimateData keeps opacity as an int, so values moved between
	 * the two need conversion.
	 */
	private double Opacity;//不透明度
	private String Pic;//画面元素对应的图片名，或者是匹配动画（效果播放的出现或者结束时对应的图片）
	private String FType;//画面元素类型，类型分为：jpg,gif（画面元素所引用的gif元素，如果如元素类型为gif，则渲染处理按gif处理）,ccd（画面元素所引用的CCD动画）,gdf（画面元素所引用的GDF动画）
	private int Zindex;//ZIndex值，z越大越显示顶层
	private float TStart;//动画开始时间（ms）
	private ArrayList<AnimateData> Animate;// 逐帧动画
	private ArrayList<AudioData> Audios;// 动画对应音频
	private int ByteStart;// 相对于整个mp文件的开始
	private int ByteLength;// 字节长度
	
	
	public String getCurrentChange() {
		return CurrentChange;
	}
	public void setCurrentChange(String currentChange) {
		CurrentChange = currentChange;
	}
	/**
	 * The boolean field named isShow gives a getter also named isShow and a setter named setShow,
	 * following the JavaBeans pattern for booleans.
	 */
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public double getOpacity() {
		return Opacity;
	}
	public void setOpacity(double opacity) {
		Opacity = opacity;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public float getLength() {
		return Length;
	}
	public void setLength(float length) {
		Length = length;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	public int getX() {
		return X;
	}
	public void setX(int x) {
		X = x;
	}
	public int getY() {
		return Y;
	}
	public void setY(int y) {
		Y = y;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getFType() {
		return FType;
	}
	public void setFType(String fType) {
		FType = fType;
	}
	public int getZindex() {
		return Zindex;
	}
	public void setZindex(int zindex) {
		Zindex = zindex;
	}
	public float getTStart() {
		return TStart;
	}
	public void setTStart(float tStart) {
		TStart = tStart;
	}
	public ArrayList<AnimateData> getAnimate() {
		return Animate;
	}
	/**
	 * Stores the caller's list itself, not a copy; setAudio, which writes the Audios field, works
	 * the same way.
	 */
	public void setAnimate(ArrayList<AnimateData> animate) {
		Animate = animate;
	}
	public ArrayList<AudioData> getAudio() {
		return Audios;
	}
	public void setAudio(ArrayList<AudioData> audio) {
		Audios = audio;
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
		// Nested lists print through each element's toString, so an element with many animation
		// steps yields a long string; the byte range is not printed.
		return "{CurrentChange:"+CurrentChange+" isShow:"+isShow+" Opacity:"+Opacity+" Name:"+Name+" Length:"+Length+" Width:"+Width+" Height:"+Height+" X:"+X+" Y:"+Y+" Pic:"+Pic+" FType:"+FType+" Zindex:"+Zindex+" TStart:"+TStart+" Animate:"+Animate+" Audio:"+Audios+"}";
	}
}
