/*
 * Describes one scene: its play length, transition effect type, attribute, time and sound, its
 * background picture and that picture's action type, picture count, size, and the lists of
 * FrameData elements, Events and SoundData that belong to it. FileStructure holds these in its
 * scene list. Each list here has no initializer, so it is null until its setter is called.
 */
package com.android.maqi.lib.bean;

import java.util.ArrayList;

public class ScreensS {

	private float Length;//当前场景播放时间 
	private int EffectType;//当前场景播放的效果类型
	private int EffectAttribute;//当前场景播放的效果属性
	private int EffectTime;//当前场景播放的效果时长
	private String EffectSound;//当前场景播放的音效
	private int BackAction;//背景图片的表现类型
	private String BackPic;//画面元素对应的图片名（名字为整数递增，忽略扩展名）
	private int Picnum;//图片的数量（如果无card图）
	private int Width;// 元素的宽度
	private int Height;// 元素的高度
	private ArrayList<FrameData> MFrame;
	/**
	 * The field shares its name with the Events type; Java tells the two apart by context, so
	 * ArrayList<Events> still names the type.
	 */
	private ArrayList<Events> Events;  
	
	private ArrayList<SoundData> Sound;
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
	public float getLength() {
		return Length;
	}
	public void setLength(float length) {
		Length = length;
	}
	public int getEffectType() {
		return EffectType;
	}
	public void setEffectType(int effectType) {
		EffectType = effectType;
	}
	public int getEffectAttribute() {
		return EffectAttribute;
	}
	public void setEffectAttribute(int effectAttribute) {
		EffectAttribute = effectAttribute;
	}
	public int getEffectTime() {
		return EffectTime;
	}
	public void setEffectTime(int effectTime) {
		EffectTime = effectTime;
	}
	public String getEffectSound() {
		return EffectSound;
	}
	public void setEffectSound(String effectSound) {
		EffectSound = effectSound;
	}
	public int getBackAction() {
		return BackAction;
	}
	public void setBackAction(int backAction) {
		BackAction = backAction;
	}
	public String getBackPic() {
		return BackPic;
	}
	public void setBackPic(String backPic) {
		BackPic = backPic;
	}
	public int getPicnum() {
		return Picnum;
	}
	public void setPicnum(int picnum) {
		Picnum = picnum;
	}
	/**
	 * The MFrame field is read and written through getMFrames and setMFrames.
	 */
	public ArrayList<FrameData> getMFrames() {
		return MFrame;
	}
	public void setMFrames(ArrayList<FrameData> mFrames) {
		MFrame = mFrames;
	}
	public ArrayList<Events> getEvents() {
		return Events;
	}
	public void setEvents(ArrayList<Events> events) {
		Events = events;
	}
	public ArrayList<SoundData> getSound() {
		return Sound;
	}
	public void setSound(ArrayList<SoundData> sound) {
		Sound = sound;
	}
	@Override
	public String toString() {
		// Prints each list through its elements' toString, so a scene's string includes all of its
		// frames, events and sounds.
		return " Length:"+Length+" EffectType:"+EffectType+" EffectAttribute:"+EffectAttribute+" EffectTime:"+EffectTime+" EffectSound:"+EffectSound+" BackAction:"+BackAction+" BackPic:"+BackPic+" Picnum:"+Picnum+" width:"+Width+" heighe:"+Height+" MFrame:"+MFrame+" Events:"+Events+" Sound:"+Sound;
	}

}
