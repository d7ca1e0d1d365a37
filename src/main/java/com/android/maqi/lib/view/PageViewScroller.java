/*
 * Runnable that advances a PageView by one page with a slow 4-second scroll. It runs only when the
 * view is not on its last page, Settings2.enableNet is on and flipLocked is false. currentPage is
 * incremented before the scroll starts, and the scroll distance is the negated left edge of the
 * new page's rect. Example: a page whose rect starts at 720 gives a delta of -720.
 */
package com.android.maqi.lib.view;

import com.android.maqi.lib.config.Settings2;

 class PageViewScroller implements Runnable {

    final PageView view;

 PageViewScroller(PageView view) {
        this.view = view;
        }

@Override
public void run() {
        if (view.currentPage < view.pageCount - 1 && Settings2.enableNet && !view.flipLocked) {
        int delta = -(int) view.pageRects.get(++view.currentPage).left;
        view.scroller.startScroll(0, 0, delta, 0, 4000);
        // postInvalidate makes the view draw again so it can pick up the running scroller.
        view.postInvalidate();
        }
        }
        }
