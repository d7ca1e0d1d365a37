/*
 * Applies the result of a comment-list request to a CommentListFragment, reading and writing that
 * fragment's package-visible fields directly. On code 59 it merges the received page into the
 * fragment's comment list, ends the pull gesture, binds or refreshes the adapter, and hides the
 * loading overlay. On 404 or -505 it ends the gesture as failed, marks the fragment as retryable
 * and shows a failure image and text. The fragment's views and list must already exist before any
 * message arrives.
 */
package com.android.zkyc.mss.menuitem;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.CommentListAdapter;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.minolio.maqi.R;

class CommentHandler extends Handler {
    final CommentListFragment fragment;

    CommentHandler(CommentListFragment commentListFragment) {
        super();
        this.fragment = commentListFragment;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 59:
                fragment.commentInfo = ((CommentInfo) paramMessage.obj);
                // refreshFromTop picks where the new page goes: a pull-down puts it at index 0
                // above the existing items, and a load-more appends it. The success path passes 0
                // to the finish call, while the failure path passes 1.
                if (fragment.refreshFromTop) {
                    fragment.comments.addAll(0, fragment.commentInfo.data.list);
                    fragment.refreshLayout.refreshFinish(0);
                } else {
                    fragment.comments.addAll(fragment.commentInfo.data.list);
                    fragment.refreshLayout.loadMoreFinish(0);
                }
                if ((fragment.comments != null) && (fragment.comments.size() > 0)) {
                    // The adapter is built only on the first non-empty result; later results hand
                    // the same list back through setComments.
                    if (fragment.adapter == null) {
                        fragment.adapter = new CommentListAdapter(fragment.comments, fragment.getActivity());
                        fragment.listView.setAdapter(fragment.adapter);
                    }else {
                        fragment.adapter.setComments(fragment.comments);
                    }
                } else {
                    fragment.emptyTip.setText("暂无发布任何评论");
                    fragment.emptyTip.setVisibility(View.VISIBLE);
                }
                // The overlay is visible only during the first load, so the spinner is stopped and
                // hidden just once.
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    ((Animatable) this.fragment.loadImage.getDrawable()).stop();
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
                return;
            case 404:
            case -505:
                // Lets a tap on the failure image start the request again.
                fragment.canRetry = true;
                if (fragment.refreshFromTop) {
                    fragment.refreshLayout.refreshFinish(1);
                } else {
                    fragment.refreshLayout.loadMoreFinish(1);
                }
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadImage.setImageResource(R.drawable.ic_wait_failer);
                fragment.loadTip.setText(R.string.netstate1);
                return;
        }
    }
}
