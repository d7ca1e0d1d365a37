/*
 * Encrypts and decrypts strings with AES in CBC mode, using the bytes of the key and IV strings,
 * so the key must be 16, 24 or 32 bytes and the IV 16 bytes. encrypt passes its output through
 * HexCodec.toHex, and decrypt reads its input through HexCodec.fromHex. Both methods return null
 * on any failure.
 */
package com.evbetia.support;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
	public static String encrypt(String str, String key, String iv)
	{
		String result = null;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] dataBytes = str.getBytes();
			int plaintextLength = dataBytes.length;
			// NoPadding needs whole blocks, so the text is zero-filled up to the next multiple; 20
			// bytes with a 16-byte block become 32.
			if (plaintextLength % blockSize != 0)
			{
				plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}

			// plaintext 实际的数据字节
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
			// secretKeySpec 密钥
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			// iv 初始向量
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			// 执行加密
			byte[] encrypted = cipher.doFinal(plaintext);
			// 将二进制加密的结果转换
			result = HexCodec.toHex(encrypted).trim();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static String decrypt(String str, String key, String iv)
	{
		String result = null;

		try
		{
			byte[] encrypted1 = HexCodec.fromHex(str);
			// 初始化
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] original = cipher.doFinal(encrypted1);
			String originalString = new String(original);
			// trim removes the zero fill added by encrypt, along with any leading or trailing
			// whitespace of the original text.
			result = originalString.trim();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
