/*
 * Gson shape of the sync-pay reply, holding only code and info.
 */
package com.minolio.mss.thread;

public class SyncPayInfoBean {
	public String code;
	public String info;
}
