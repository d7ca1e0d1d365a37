/*
 * Byte helpers: an in-place XOR mask used to unmask cached files, and a little-endian reader that
 * turns a byte range into a long.
 */
package com.android.maqi.lib.loader3;

import java.util.Random;

public class ByteUtils{
	private static Random random= new Random(System.currentTimeMillis());

	static boolean enabled = true;
	public static byte[] applyXorMask(byte[] source){
		final int mask = 15;
		for(int i=0;i<source.length;i++){
			/* 异或运算符 */
			source[i] = (byte) (source[i] ^ mask);
		}
		return source;
	}

	/***
	 * 
	 * @param bytes 有效字节信息
	 * @param start 开始序号
	 * @param end 结束序号
	 * @return long类型的有效数值
	 */
	public static long bytesToLong(byte[] bytes, int start, int end) {
		long value = 0;
		// end is inclusive; bytes {0x01, 0x02} with start 0 and end 1 give 0x0201 = 513.
		for (int i = start; i <= end; i++){
			value += ((long) (0xFF & bytes[i])) << (8 * (i - start));
		}
		return value;
	}
}
