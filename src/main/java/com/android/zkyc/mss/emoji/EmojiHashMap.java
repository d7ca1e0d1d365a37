/*
 * Maps each bracketed emoji text code, such as "[OK]", to the integer id of its image, and fills
 * all forty pairs in the constructor. EmojiRegistry exposes one shared instance. The pairs are the
 * same codes and ids as EmotionView's idToCode, so editing one table without the other lets text
 * codes and grid images drift apart.
 */
package com.android.zkyc.mss.emoji;

import com.minolio.maqi.R;

import java.util.HashMap;

final class EmojiHashMap extends HashMap<String, Integer> {

	/**
	 * Keys are the literal codes including the brackets, so lookups must include them too;
	 * iteration order follows HashMap rather than insertion.
	 */
	EmojiHashMap() {
		
		put("[NO]", R.drawable.emojicon_1);
		put("[OK]", R.drawable.emojicon_2);
		put("[爱你]", R.drawable.emojicon_3);
		put("[爱心]", R.drawable.emojicon_4);
		put("[傲慢]", R.drawable.emojicon_5);
		put("[白眼]", R.drawable.emojicon_6);
		put("[抱拳]", R.drawable.emojicon_7);
		put("[鄙视]", R.drawable.emojicon_8);
		put("[闭嘴]", R.drawable.emojicon_9);
		put("[便便]", R.drawable.emojicon_10);
		put("[擦汗]", R.drawable.emojicon_11);
		put("[强]", R.drawable.emojicon_12);
		put("[差劲]", R.drawable.emojicon_13);
		put("[打哈欠]", R.drawable.emojicon_14);
		put("[含泪]", R.drawable.emojicon_15);
		put("[得意]", R.drawable.emojicon_16);
		put("[示爱]", R.drawable.emojicon_17);
		put("[发呆]", R.drawable.emojicon_18);
		put("[奋斗]", R.drawable.emojicon_19);
		put("[尴尬]", R.drawable.emojicon_20);
		put("[勾引]", R.drawable.emojicon_21);
		put("[鼓掌]", R.drawable.emojicon_22);
		put("[害羞]", R.drawable.emojicon_23);
		put("[憨笑]", R.drawable.emojicon_24);
		put("[坏笑]", R.drawable.emojicon_25);
		put("[饥饿]", R.drawable.emojicon_26);
		put("[可怜]", R.drawable.emojicon_27);
		put("[酷]", R.drawable.emojicon_28);
		put("[快哭了]", R.drawable.emojicon_29);
		put("[困]", R.drawable.emojicon_30);
		put("[冷汗]", R.drawable.emojicon_31);
		put("[流汗]", R.drawable.emojicon_32);
		put("[玫瑰]", R.drawable.emojicon_33);
		put("[难过]", R.drawable.emojicon_34);
		put("[色]", R.drawable.emojicon_35);
		put("[糗大了]", R.drawable.emojicon_36);
		put("[亲亲]", R.drawable.emojicon_37);
		put("[微笑]", R.drawable.emojicon_38);
		put("[委屈]", R.drawable.emojicon_39);
		put("[咒骂]", R.drawable.emojicon_40);
	}

}
