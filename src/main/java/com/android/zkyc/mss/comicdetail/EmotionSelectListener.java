/*
 * Appends the chosen emoji's code to the comment box and redraws every emoji code in the text as
 * an image. The code comes from EmotionView.idToCode. CommentAdapter.EMOJI_PATTERN finds the
 * codes, and EmojiRegistry.emojiMap maps "[" + group 1 + "]" to a drawable id.
 */
package com.android.zkyc.mss.comicdetail;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.CommentAdapter;
import com.android.zkyc.mss.emoji.EmojiRegistry;
import com.android.zkyc.mss.emoji.EmotionView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmotionSelectListener implements
        com.android.zkyc.mss.emoji.EmotionView.OnEmotionClickListener {

    final CommentFragment owner;

    EmotionSelectListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void onEmotionSelected(int emotionId) {
        String str = owner.commentEdit.getText().toString();
        // An id with no entry appends the text "null", as StringBuilder does for a null value.
        owner.commentEdit.setText(new StringBuilder(str).append(EmotionView.idToCode.get(Integer.valueOf(emotionId))));
        // Ids of 0 or less only append text and skip the image pass.
        if (emotionId > 0){
            // Every span is rebuilt over the whole text, because setText with a StringBuilder
            // above dropped the earlier image spans.
            SpannableString spannable = new SpannableString(owner.commentEdit.getText().toString());
            Pattern pattern = CommentAdapter.EMOJI_PATTERN;
            Matcher matcher = pattern.matcher(owner.commentEdit.getText().toString());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Integer resId = (Integer) EmojiRegistry.emojiMap.get("["
                        + matcher.group(1) + "]");
                // Codes missing from the map, or mapped to 0, stay as plain text.
                if ((resId != null) && (resId.intValue() > 0)) {
                    Drawable drawable = owner.getResources()
                            .getDrawable(resId.intValue());
                    // Pixel bounds 5 to 70 wide and 0 to 70 high; alignment 0 is
                    // ImageSpan.ALIGN_BOTTOM, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                    drawable.setBounds(5, 0, 70, 70);
                    ImageSpan imageSpan = new ImageSpan(drawable, 0);
                    ((SpannableString) spannable).setSpan(imageSpan,
                            start, end, 33);
                }
            }
            owner.commentEdit.setText(spannable, TextView.BufferType.SPANNABLE);
            Editable editable = owner.commentEdit.getText();
            // Moves the cursor to the end so typing goes on after the new emoji.
            Selection.setSelection(editable,
            		spannable.length());
        }
    }
}
