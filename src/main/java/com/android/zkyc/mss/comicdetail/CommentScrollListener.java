/*
 * Hides the input panel and the keyboard as soon as the comment list starts to scroll.
 */
package com.android.zkyc.mss.comicdetail;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {
    int scrollState;
    final CommentFragment owner;

    CommentScrollListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
        // Only state 1, AbsListView.SCROLL_STATE_TOUCH_SCROLL (a finger drag), acts; idle and
        // fling do nothing.
        switch (state) {
        case 1:
            owner.hideQuickComments();
            owner.setInputVisible(false);
        default:

        }
    }
}
