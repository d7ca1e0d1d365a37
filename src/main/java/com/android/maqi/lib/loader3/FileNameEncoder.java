package com.android.maqi.lib.loader3;

import java.security.MessageDigest;

/**
 * Turns a name into a fixed-length file name: the lower-case hex MD5 of its UTF-8 bytes.
 */
public class FileNameEncoder {

	public static String encode(String s) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
