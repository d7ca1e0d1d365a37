package com.android.maqi.lib.loader;

import java.io.DataInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one byte range of a book, from a URL or a local file. Every failure gives null.
 */
public class ByteFetcher {

    /**
     * HTTP GET of bytes start to end, both inclusive. Only a 206 reply carrying the whole range
     * counts.
     */
    public static byte[] downloadRange(String url, int start, int end) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                return null;
            }
            byte[] data = new byte[end - start + 1];
            DataInputStream in = new DataInputStream(connection.getInputStream());
            in.readFully(data);
            in.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads length bytes of a local file from start.
     */
    public static byte[] readFileBytes(String path, int start, int length) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            byte[] data = new byte[length];
            file.seek(start);
            file.readFully(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
