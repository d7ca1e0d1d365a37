package com.daltedor.androidprivate.encrypt;

import com.android.maqi.lib.loader3.FileNameEncoder;

/**
 * Password digest: the lower-case hex MD5 of the UTF-8 bytes, the same as FileNameEncoder.
 */
public class MD5 {

	public static String encrypt(String s) {
		return FileNameEncoder.encode(s);
	}
}
