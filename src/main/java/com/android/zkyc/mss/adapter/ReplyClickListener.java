/*
 * Handles taps on a nested reply list. It stamps the parent comment's id onto the tapped ReplyBean
 * and sends that bean to the outer adapter's handler as what=11, with the outer row position in
 * arg1.
 */
package com.android.zkyc.mss.adapter;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.zkyc.mss.jsonbean.CommentInfo;

class ReplyClickListener implements AdapterView.OnItemClickListener {

    final CommentAdapter outerAdapter;
    final CommentReplyAdapter replyAdapter;
    final String commentId;
    final int position;

    ReplyClickListener(CommentAdapter outerAdapter, CommentReplyAdapter replyAdapter, String commentId, int position) {
        this.outerAdapter = outerAdapter;
        this.replyAdapter = replyAdapter;
        this.commentId = commentId;
        this.position = position;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = new Message();
        // 记录评论ID
        ((CommentInfo.ReplyBean) replyAdapter.getItem(position)).comment_id = commentId;
        message.obj = (CommentInfo.ReplyBean) replyAdapter.getItem(position);
        message.what = 11;
        // this.position is the outer comment row; the method's own position parameter only picks
        // which reply was tapped.
        message.arg1 = this.position;
        outerAdapter.handler.sendMessage(message);
    }

}
