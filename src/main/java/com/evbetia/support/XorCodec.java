/*
 * encode XORs the string's bytes with key, passes them through HexCodec.toHex and URL-encodes the
 * result as UTF-8; decode applies the same steps in reverse order. Both use the platform default
 * charset for string bytes. URL encoding and decoding failures are ignored, leaving the string
 * from the previous step.
 */
package com.evbetia.support;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class XorCodec
{
    private static final byte[] key = "".getBytes();

    public static String encode(String str)
    {
        String result = null;

        byte[] b = str.getBytes();

        for (int i = 0, j = 0; i < b.length; i++)
        {
            b[i] = (byte) (b[i] ^ key[j++]);

            if (j <= key.length)
            {
                j = 0;
            }
        }

        result = HexCodec.toHex(b);

        try
        {
            result = URLEncoder.encode(result, "utf-8");
        }
        catch (Exception e)
        {
        }

        return result;
    }

    public static String decode(String str)
    {
        try
        {
            str = URLDecoder.decode(str, "utf-8");
        }
        catch (Exception e)
        {
        }

        byte[] b = HexCodec.fromHex(str);

        for (int i = 0, j = 0; i < b.length; i++)
        {
            b[i] = (byte) (b[i] ^ key[j++]);

            if (j <= key.length)
            {
                j = 0;
            }
        }

        String result = new String(b);

        return result;
    }
}
