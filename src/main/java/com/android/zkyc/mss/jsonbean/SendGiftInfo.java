/*
 * Reply to sending a gift: holds only a code and info text.
 */
package com.android.zkyc.mss.jsonbean;

public class SendGiftInfo {

	public int code;
	public String info;
}
