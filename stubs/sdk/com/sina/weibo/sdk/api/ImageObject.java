package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject: an image of a post, kept as PNG
 * bytes.
 */
public class ImageObject extends BaseMediaObject {

	public byte[] imageData;

	public final void setImageObject(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		imageData = output.toByteArray();
	}
}
