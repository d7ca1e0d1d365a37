/*
 * Empty package-private class with no members or behavior.
 */
package com.android.zkyc.mss.emoji;

class EmojiPlaceholder {
}
