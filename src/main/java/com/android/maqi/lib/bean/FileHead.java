/*
 * Holds the header of a picture-book file: marker length, version, screen size, background sound,
 * lock flag, and text metadata such as name, chapters, author and publisher. FileStructure pairs
 * one header with the list of scenes. Screen and BackSound are inner, non-static classes, so each
 * instance must be created through an existing FileHead, as in head.new Screen(). Sound has no
 * accessors and is read and written directly as a public field.
 */
package com.android.maqi.lib.bean;

public class FileHead {

	private int MarkLength;//文件标示长度
	private int MainVersion;//文件主版本
	/**
	 * Set through setScreenSize; it stays null until then, and toString then prints null for it.
	 */
	private Screen ScreenSize;//屏幕
	public BackSound Sound;//背景的声音
	/**
	 * Stored as an int flag rather than a boolean, and this class gives no meaning to its values.
	 */
	private int IsLocked;//是否锁定
	private String Name;//绘本名字
	/**
	 * ChapterCount and Chapter are kept as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String ChapterCount;//章节数
	private String Chapter;//开始画面
	private String KeyWord;//关键字
	private String Language;//语言
	private String Description;//描述
	private String Author;//作者
	private String CreatData;//创建日期
	private String Publisher;//出版商
	private String PublishData;//出版日期
	private String CopyrightData;//版权
	private String ReservedF0;//预留字段0
	private String ReservedF1;//预留字段1
	private String ReservedF2;//预留字段2
	private String ReservedF3;//预留字段3
	
	
	
	public int getMarkLength() {
		return MarkLength;
	}
	public void setMarkLength(int markLength) {
		MarkLength = markLength;
	}
	public int getMainVersion() {
		return MainVersion;
	}
	public void setMainVersion(int mainVersion) {
		MainVersion = mainVersion;
	}
	public Screen getScreenSize() {
		return ScreenSize;
	}
	public void setScreenSize(Screen screenSize) {
		ScreenSize = screenSize;
	}
	public int getIsLocked() {
		return IsLocked;
	}
	public void setIsLocked(int isLocked) {
		IsLocked = isLocked;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getChapterCount() {
		return ChapterCount;
	}
	public void setChapterCount(String chapterCount) {
		ChapterCount = chapterCount;
	}
	public String getChapter() {
		return Chapter;
	}
	public void setChapter(String chapter) {
		Chapter = chapter;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getLanguage() {
		return Language;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getCreatData() {
		return CreatData;
	}
	public void setCreatData(String creatData) {
		CreatData = creatData;
	}
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	public String getPublishData() {
		return PublishData;
	}
	public void setPublishData(String publishData) {
		PublishData = publishData;
	}
	public String getCopyrightData() {
		return CopyrightData;
	}
	public void setCopyrightData(String copyrightData) {
		CopyrightData = copyrightData;
	}
	public String getReservedF0() {
		return ReservedF0;
	}
	public void setReservedF0(String reservedF0) {
		ReservedF0 = reservedF0;
	}
	public String getReservedF1() {
		return ReservedF1;
	}
	public void setReservedF1(String reservedF1) {
		ReservedF1 = reservedF1;
	}
	public String getReservedF2() {
		return ReservedF2;
	}
	public void setReservedF2(String reservedF2) {
		ReservedF2 = reservedF2;
	}
	public String getReservedF3() {
		return ReservedF3;
	}
	public void setReservedF3(String reservedF3) {
		ReservedF3 = reservedF3;
	}
	@Override
	public String toString() {
		// Null fields print as the text null rather than throwing, because string concatenation
		// turns a null reference into "null"; Screen and BackSound print through their own
		// toString.
		return " { MarkLength:"+MarkLength+" MainVersion:"+MainVersion+" ScreenSize:"+ScreenSize+" Sound:"+Sound+" IsLocked:"+IsLocked+" Name："+Name+" ChapterCount:"+ChapterCount+" Chapter:"+Chapter+" KeyWord:"+KeyWord+" Language:"+Language+" Description:"+Description+" Author:"+Author+" CreatData:"+CreatData+" Publisher:"+Publisher+" PublishData:"+PublishData+" CopyrightData:"+CopyrightData +" ReservedF0:"+ReservedF0+" ReservedF1:"+ReservedF1+" ReservedF2:"+ReservedF2+" ReservedF3:"+ReservedF3+" CopyrightData:"+CopyrightData+"}";
	}
	/**
	 * Being an inner class, each instance holds a hidden reference to the FileHead it was created
	 * from. Its public fields have no accessors, and toString reports only the file name and loop
	 * flag.
	 */
	public class BackSound{
		public String FileName;//声音的目录
		public boolean IsLoop;//是否循环
		public int SType;//声音类型
		public int StartTime;//开始时间
		public int Length;//声音的长度
		public int ByteStart;//相对于整个mc文件的开始位置，不包括标示字段
		public int ByteLength;//声音文件的实际长度
		@Override
		public String toString() {
			return "filename:"+FileName+"isloop:"+IsLoop;
		}
		
	}
	/**
	 * The Width field is read and set through getWideth and setWideth, so code that refers to the
	 * width must use that spelling.
	 */
	public class Screen{
		private int Width;//宽度
		private int Heigth;//高度
		public int getWideth() {
			return Width;
		}
		public void setWideth(int wideth) {
			Width = wideth;
		}
		public int getHeigth() {
			return Heigth;
		}
		public void setHeigth(int heigth) {
			Heigth = heigth;
		}
		@Override
		public String toString() {
			return "{ width:"+Width+"----Height:"+Heigth+"}";
		}
	}
}
