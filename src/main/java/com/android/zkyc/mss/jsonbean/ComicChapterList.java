/*
 * Metadata for one chapter, filled by Gson from JSON or through the constructor, and Parcelable so
 * instances can travel in Intents and Bundles. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, and CREATOR ties the two together for the platform.
 */
package com.android.zkyc.mss.jsonbean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class ComicChapterList implements Parcelable {
	public int chapter_number;
	public String chapter_name;
	public String chapter_id;
	public int read_type;
	public String update_time;
	public int market_price;
	public int is_buy;
	public int isDynamic;
	public int is_horizontal;
	public int is_gif;

	/**
	 * Local selection state only: it is not written to the parcel, so a copy rebuilt through
	 * CREATOR starts at 0.
	 */
	public byte isCheck = 0;// 是否选中该章节

	/**
	 * @param chapter_name:章节名称
	 * @param chapter_id:章节id
	 * @param chapter_number：连载号
	 * @param update_time：更新时间
	 */
	public ComicChapterList(int chapter_number, String chapter_name, String chapter_id, int read_type,
			String update_time, int market_price, int is_buy, int isDynamic, int is_horizontal, int is_gif) {
		this.chapter_number = chapter_number;
		this.chapter_name = chapter_name;
		this.chapter_id = chapter_id;
		this.read_type = read_type;
		this.update_time = update_time;
		this.market_price = market_price;
		this.is_buy = is_buy;
		this.isDynamic = isDynamic;
		this.is_horizontal = is_horizontal;
		this.is_gif = is_gif;
	}

	@Override
	public String toString() {
		String result = " chapter_id:" + chapter_id + " chapter_name:" + chapter_name + " chapter_number:"
				+ chapter_number + " isDynamic:" + isDynamic + "  chapter_id:" + chapter_id + "  read_type:"
				+ read_type + " update_time:" + update_time;
		return result;
	}

	/**
	 * Reads in writeToParcel's order, with is_buy before market_price, which is the reverse of the
	 * public constructor's parameter order. Changing the order on one side only would shift every
	 * later int.
	 */
	ComicChapterList(Parcel parcel) {
		this.chapter_number = parcel.readInt();
		this.chapter_name = parcel.readString();
		this.chapter_id = parcel.readString();
		this.read_type = parcel.readInt();
		this.update_time = parcel.readString();
		this.is_buy = parcel.readInt();
		this.market_price = parcel.readInt();
		this.isDynamic = parcel.readInt();
		this.is_horizontal = parcel.readInt();
		this.is_gif = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.chapter_number);
		dest.writeString(this.chapter_name);
		dest.writeString(this.chapter_id);
		dest.writeInt(this.read_type);
		dest.writeString(this.update_time);
		dest.writeInt(this.is_buy);
		dest.writeInt(this.market_price);
		dest.writeInt(this.isDynamic);
		dest.writeInt(this.is_horizontal);
		dest.writeInt(this.is_gif);
	}

	/**
	 * Android finds this field by name to rebuild instances from a Parcel; createFromParcel
	 * delegates to the package-private Parcel constructor.
	 */
	public static final Parcelable.Creator<ComicChapterList> CREATOR = new Parcelable.Creator<ComicChapterList>() {
		@Override
		public ComicChapterList createFromParcel(Parcel parcel) {

			return new ComicChapterList(parcel);
		}

		@Override
		public ComicChapterList[] newArray(int size) {
			// Returns an array of the given size whose slots are all null.
			return new ComicChapterList[size];
		}
	};

}
