/*
 * Hashes bytes with MessageDigest and renders the first 16 digest bytes as 32 lowercase
 * hexadecimal characters. The String overload encodes with the platform default charset. Any
 * failure is printed and null is returned.
 */
package com.evbetia.support;

import java.security.MessageDigest;

public class HexDigest
{
    public static String digestHex(byte[] data)
    {
        final char hexChars[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        
        String digestString = null;
        
        try
        {
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("");
            // 使用指定的字节更新摘要
            mdInst.update(data);
            // 获得摘要
            byte[] md = mdInst.digest();

            char[] tmpBuff = new char[32];
            int tmpBuffCur = 0;
            for (int i = 0; i < 16; i++)
            {
                byte b = md[i];
                // High nibble first, then low; the mask removes sign extension, so byte 0xA7 gives
                // 'a' then '7'.
                tmpBuff[tmpBuffCur++] = hexChars[(b >>> 4) & 0x0F];
                tmpBuff[tmpBuffCur++] = hexChars[b & 0x0F];
            }

            return new String(tmpBuff);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return digestString;
    }
    
    public static String digestHex(String str)
    {
        return digestHex(str.getBytes());
    }
}
