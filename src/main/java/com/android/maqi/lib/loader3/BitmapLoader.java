/*
 * Loads frame bitmaps from the book's cache directory, resolving each path as
 * FileManager.getCacheDir() plus FileManager.userDir plus the key. loadFrames turns each FrameData
 * into a key and calls loadFromCache. That method reads the file into memory, unmasks it with
 * ByteUtils.applyXorMask when Settings2.compressEnabled is set, and decodes it. Every decode here,
 * including decodeResource and decodeStream, uses the one BitmapFactory.Options built by
 * defaultOptions.
 */
package com.android.maqi.lib.loader3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.config.Settings2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BitmapLoader {

	/**
	 * Created on first use by defaultOptions and then reused by every decode in this class.
	 */
	private static BitmapFactory.Options decodeOptions = null;

	/**
	 * Returns null when the file is missing or when reading or decoding throws; exceptions are
	 * printed, not rethrown.
	 */
	public static Bitmap loadFromCache(String key) {
		Bitmap bitmap = null;
		String url = FileManager.getCacheDir() + FileManager.userDir + "/" + key;
		File cache = new File(url);
		if (cache.exists()) {
			byte[] bytes;
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try {
				int MAX_BUFFER_SIZE = 8 * 1024;
				bytes = new byte[MAX_BUFFER_SIZE];
			    int n;
				fis  = new FileInputStream(url);
				bos = new ByteArrayOutputStream();
				// n is the count actually read, so a 20000-byte file can arrive as chunks of 8192,
				// 8192 and 3616.
				while ((n = fis.read(bytes)) != -1) {
					 // When Settings2.compressEnabled is set, the cached file is masked, so each
					 // chunk is unmasked first. Only the first n bytes of the buffer are kept.
					 if (Settings2.compressEnabled) {
						 // The whole buffer is masked in place, but only its first n bytes are
						 // written, and the next read overwrites it.
						 byte[] decoded = ByteUtils.applyXorMask(bytes);
						 bos.write(decoded, 0, n);
					 }else {
						 bos.write(bytes, 0, n);
					 }
				}
				bytes = bos.toByteArray();
				Logger.log("bos.toByteArray().length=" + bytes.length+"--"+url);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, defaultOptions());
			}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}	
				}
			}
		}
		return bitmap;
	}


	/**
	 * All or nothing: returns null as soon as any frame fails to load, otherwise one bitmap per
	 * entry in list order; an empty list yields an empty array.
	 */
	public static Bitmap[] loadFrames(ArrayList<FrameData> list) {
		Bitmap[] result = null;
		int length = list.size();
		result = new Bitmap[length];
		for (int i = 0; i < length; i++) {	
			String key = list.get(i).getPic();
			if (Settings2.compressEnabled) {
				key = FileNameEncoder.encode(key);
			}
			result[i] = loadFromCache(key);
			if (result[i] == null) {
				result = null;
				break;
			}
		}
		return result;
	}

	private static BitmapFactory.Options defaultOptions() {
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			decodeOptions.inPreferredConfig = null;
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = 1;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
		}
		return decodeOptions;
	}

	public static Bitmap decodeResource(Context context, int id) {
		Resources r = context.getResources();
		InputStream is = r.openRawResource(id);
		Bitmap bitmap;
		try {
			bitmap = decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static Bitmap decodeStream(InputStream is) {
		return BitmapFactory.decodeStream(is, null, defaultOptions());
	}

}
