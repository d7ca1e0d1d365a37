/*
 * Turns bytes into lowercase hex text, two digits per byte with the high nibble first, and parses
 * such text back into bytes.
 */
package com.evbetia.support;

public class HexCodec {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
		}
		return sb.toString();
	}

	public static byte[] fromHex(String hex) {
		// An odd trailing digit is dropped: "abc" gives one byte, 0xab.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
