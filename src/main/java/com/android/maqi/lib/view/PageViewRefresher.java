/*
 * Runnable that requests a redraw of a PageView. postInvalidate lets it run from any thread.
 */
package com.android.maqi.lib.view;

 class PageViewRefresher implements Runnable {

        final PageView view;
 PageViewRefresher(PageView view) {
        this.view = view;
        }

@Override
public void run() {
        view.postInvalidate();
        }
        }
