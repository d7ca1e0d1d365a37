/*
 * Publishes one shared EmojiHashMap from text code to image id.
 */
package com.android.zkyc.mss.emoji;

import java.util.Map;

public class EmojiRegistry {
	
	public static final Map<String, Integer> emojiMap = new EmojiHashMap();
	
}
