/*
 * Polls the pointer velocity during a fling, reposting itself every 40 ms while the gesture stays
 * fast and agrees with the scroller's direction, and otherwise stops the host flinger.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.VelocityTracker;

class FlingRunnable implements Runnable {
  final PinnedScrollView.Flinger host;
  FlingRunnable(PinnedScrollView.Flinger in) { host = in; }
  @Override
  public void run() {
    int activePointerId = host.scrollView.activePointerId;
    VelocityTracker velocityTracker = host.scrollView.velocityTracker;
    DualAxisScroller scroller = host.scroller;
    // With no tracker or no active pointer, it returns without reposting, which ends the polling
    // loop.
    if (velocityTracker == null || activePointerId == -1) return;

    velocityTracker.computeCurrentVelocity(1000, host.scrollView.maxFlingVelocity);
    // Negated so its sign is compared with the scroller's travel direction rather than the
    // finger's.
    final float yVel = -velocityTracker.getYVelocity(activePointerId);

    if (Math.abs(yVel) >= host.scrollView.flingThreshold && scroller.isScrollingInDirection(0, yVel)) {
      host.scrollView.postDelayed(this, 40);
    } else {
      host.stop();
      host.scrollView.scrollState = 1;
    }
  }}
