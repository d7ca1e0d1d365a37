/*
 * A two-child container. Child 0 is a header that must contain a view with id titlebar, and child
 * 1 is a list area sized to the full height minus that title bar. Vertical drags scroll the whole
 * container between 0 and maxScrollY, so the header slides off until only its title bar remains.
 * After that, an inner scrollable child under the finger gets gestures that move content upward,
 * or downward while it can still scroll up. onInterceptTouchEvent and onTouchEvent share
 * scrollState and the touch fields, and tryStartDrag decides when the container takes a gesture.
 * On release, fling() passes fast gestures to Flinger, which steps a scroller on animation frames.
 * Every drag step and Flinger frame reports the scroll fraction to ScrollListener.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.minolio.maqi.R;

/**
 * 自定义滑动布局
 */
public class PinnedScrollView extends ViewGroup {

	/**
	 * Header bottom minus titleBarHeight, recomputed in onLayout; e.g. a 600px header with a 100px
	 * title bar gives 500.
	 */
	private int maxScrollY;
	private int touchDownX;
	private int touchDownY;
	/**
	 * Plus or minus touchSlop, in the sign of the drag, so the first drag step does not jump by
	 * the slop distance.
	 */
	private int touchSlopDelta;
	private int lastTouchY;

	/**
	 * Pointer whose Y drives the drag; re-resolved on each move and reset to pointer 0 if it is no
	 * longer present.
	 */
	int activePointerId;
	// -1: idle, 0: touch down, 1: dragging, 2: settling
	int scrollState;
	
	private ScrollListener scrollListener;
	private Flinger flinger;
	/**
	 * Overwritten in init with the scaled system touch slop.
	 */
	private int touchSlop = 20 ;
	int maxFlingVelocity;
	/**
	 * 400 dp per second in pixels, e.g. 800 px/s at density 2; slower releases do not fling.
	 */
	int flingThreshold;
	int overflingDistance;
	/**
	 * Measured height of the header's titlebar view, filled in by onMeasure.
	 */
	int titleBarHeight = 0;

	VelocityTracker velocityTracker;

	public PinnedScrollView(Context context) {
		super(context);
		init(context);
	}

	public PinnedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;
		flingThreshold = (int) (400 * density);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		overflingDistance = configuration.getScaledOverflingDistance();
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Every scroll, including scrollBy from Flinger, goes through this clamp, e.g. with maxScrollY
	 * 500, y -30 becomes 0 and y 620 becomes 500.
	 */
	@Override
	public void scrollTo(int x, int y) {
		y = Math.max(0, Math.min(maxScrollY, y));
		super.scrollTo(x, y);
	}

	/**
	 * velocityY is the finger velocity in px/s, so it is negated: an upward finger gives a
	 * negative value but must increase scrollY.
	 */
	private void fling(int velocityY) {
		int curY = getScrollY();
		if (Math.abs(velocityY) > flingThreshold) {
			if (flinger == null) {
				flinger = new Flinger();
			}
			flinger.fling(-velocityY);
		} else {
			scrollState = -1;
			if (flinger != null) {
				flinger.stop();
			}
			// A slow release past 90% snaps to maxScrollY, e.g. with maxScrollY 500 the line is
			// 450, so 460 snaps and 300 stays.
			final int topY = (int) (maxScrollY * 0.9f);
			if (curY > topY) {
				smoothScrollToTop();
			}
		}
	}

	/**
	 * Scrolls to maxScrollY, where only the header's title bar remains visible.
	 */
	public void smoothScrollToTop() {
		smoothScrollTo(0, maxScrollY);
	}

	void smoothScrollTo(int x, int y) {
		smoothScrollTo(x, y, 0);
	}

	/**
	 * scrollState 1 is set first, then animateTo switches it to 2. With zero velocity the duration
	 * is (|dy|/height + 1) * 200 ms, capped at 600: e.g. height 1000 and dy 300 give 260 ms.
	 */
	void smoothScrollTo(int x, int y, int velocityY) {

		if (getChildCount() == 0) {
			// Nothing to do.
			return;
		}
		int sx = getScrollX();
		int sy = getScrollY();
		int dx = x - sx;
		int dy = y - sy;
		if (dx == 0 && dy == 0) {
			scrollState = -1;
			return;
		}

		scrollState = 1;
		final int height = getHeight();
		final int halfHeight = height / 2;
		// The distance term is used only in the velocity branch below.
		final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy) / height);
		final float distance = halfHeight + halfHeight
				* influenceCurve(distanceRatio);
		int duration = 0;
		velocityY = Math.abs(velocityY);
		if (velocityY > 0) {
			duration = 8 * Math.round(1000 * Math.abs(distance / velocityY));
		} else {
			final float pageHeight = height / 1.0f;
			final float pageDelta = (float) Math.abs(dy) / pageHeight;
			duration = (int) ((pageDelta + 1) * 200);
		}
		duration = Math.min(duration, 600);

		if (flinger == null) {
			flinger = new Flinger();
		}
		flinger.animateTo(dy, duration, false);
	}

	/**
	 * Maps a ratio in [0, 1] to about -0.233 to 0.233, e.g. 0.5 gives 0 and 1 gives sin(0.2356),
	 * about 0.233.
	 */
	float influenceCurve(float f) {
		// factor is about 0.15 * PI
		f = (float) Math.sin((float) ((f - 0.5f) * 0.4712389167638204));
		return f;
	}

	/**
	 * The header is measured with an UNSPECIFIED height, so it takes its natural height. The list
	 * gets exactly the parent height minus the title bar, so it fills the space below the title
	 * bar once the header is scrolled to maxScrollY. This requires both children and the titlebar
	 * view to exist.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View headerView = getChildAt(0);
		int headerSpecHeight = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec),
				MeasureSpec.UNSPECIFIED);
		headerView.measure(widthMeasureSpec, headerSpecHeight);
		
		titleBarHeight = headerView.findViewById(R.id.titlebar).getMeasuredHeight();
		
		View listview = getChildAt(1);
		int listViewSpecHeight = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec) - titleBarHeight,
				MeasureSpec.EXACTLY);
		listview.measure(widthMeasureSpec, listViewSpecHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();
		View headerView = getChildAt(0);
		if (headerView !=null) {
			// The list is laid out directly below the header; the container's scroll, not the
			// layout, moves both.
			headerView.layout(paddingLeft, paddingTop, r - l - paddingLeft
					- paddingRight, paddingTop+headerView.getMeasuredHeight() );
			maxScrollY = headerView.getBottom() - titleBarHeight;
		}
		
		View listView = getChildAt(1);
		listView.layout(paddingLeft, paddingTop+headerView.getMeasuredHeight(), r - l - paddingLeft
				- paddingRight, paddingTop + headerView.getMeasuredHeight() + listView.getMeasuredHeight());
	}

	/**
	 * Always returns true, so every event reaching here is consumed. The velocity tracker records
	 * each event, including those fed earlier by onInterceptTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch halts any running animation and drops the Flinger, so a fresh one is
			// created on the next fling.
			if (flinger != null) {
				flinger.stop();
				flinger = null;
			}
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			touchDownY = y;
			touchDownX = x;
			scrollState = 0;
			activePointerId = event.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (scrollState == 1) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in px/s, capped at maxFlingVelocity, is measured only if a drag was in
				// progress.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
				fling(initialVelocity);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int activePointerIndex = event.findPointerIndex(activePointerId);
			// The tracked pointer may have lifted; pointer 0 is then adopted so the drag
			// continues.
			if (activePointerIndex == -1) {
				activePointerIndex = 0;
				activePointerId = event.getPointerId(0);
			}
			final int y = (int) event.getY(activePointerIndex);
			final int x = (int) event.getX(activePointerIndex);
			switch (scrollState) {
			case 0:
				tryStartDrag(x, y);
				break;
			case 1:
				dragTo(y);
				break;

			}
			break;

		}

		}
		return true;
	}

	/**
	 * Returns true once tryStartDrag claims the gesture or a drag is already running, which sends
	 * the rest of the gesture to onTouchEvent. Until then, events reach the children and are still
	 * added to the velocity tracker.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean ret = false;
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {

			final int x = (int) event.getX();
			final int y = (int) event.getY();
			touchDownY = y;
			touchDownX = x;
			scrollState = 0;

			activePointerId = event.getPointerId(0);

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrollState = -1;
			break;
		case MotionEvent.ACTION_MOVE: {

			switch (scrollState) {
			case 0:
				// Start scrolling!
				int activePointerIndex = event
						.findPointerIndex(activePointerId);
				if (activePointerIndex == -1) {
					activePointerIndex = 0;
					activePointerId = event.getPointerId(0);
				}

				final int y = (int) event.getY(activePointerIndex);
				final int x = (int) event.getX(activePointerIndex);
				if (tryStartDrag(x, y)) {
					return true;
				}

				break;
			case 1:
				return true;
			}

			break;

		}
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		return ret;
	}

	/**
	 * Starts a drag only after the finger moves more than touchSlop vertically. Below maxScrollY
	 * an upward move always drags. A downward move drags unless the touch is over a scrollable
	 * child that can still scroll up. At maxScrollY the container drags when no scrollable child
	 * is under the finger, or when moving down with that child at its top; otherwise the state
	 * becomes idle so the child keeps the gesture.
	 */
	private boolean tryStartDrag(int x, int y) {
		final int deltaY = y - touchDownY;
		final int yDiff = Math.abs(deltaY);
		final int currentScrollY = getScrollY();
		if (yDiff > touchSlop) {
			if (currentScrollY < maxScrollY && deltaY < 0) {
				scrollState = 1;
			} else if (currentScrollY < maxScrollY && deltaY > 0) {
				View currentListView = findScrollableChildAt(this, x, y);
				if (currentListView == null) {
					scrollState = 1;
				} else if (currentListView != null
						&& !canChildScrollUp(currentListView)) {
					scrollState = 1;
				}
			} else if ((currentScrollY == maxScrollY)) {
				View currentListView = findScrollableChildAt(this, x, y);
				if (currentListView == null) {
					scrollState = 1;
				} else if (deltaY > 0 && currentListView != null
						&& !canChildScrollUp(currentListView)) {
					scrollState = 1;
				} else {
					scrollState = -1;
				}

			}
		}

		if (scrollState == 1) {
			touchSlopDelta = (deltaY > 0) ? touchSlop : -touchSlop;
			setPressed(false);
			final ViewParent parent = getParent();
			if (parent != null) {
				// Keeps ancestors from taking the gesture once the drag starts.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// E.g. down at 400, slop 16, finger now at 370: deltaY is -30, lastTouchY becomes 384,
			// and dragTo(370) scrolls by only 14.
			lastTouchY = touchDownY + touchSlopDelta;
			dragTo(y);
			return true;
		}
		return false;
	}

	/**
	 * Moving the finger up (y decreasing) increases scrollY by the same number of pixels, clamped
	 * to 0..maxScrollY. The listener gets newY / maxScrollY, from 0 to 1, and must be set before
	 * any drag because it is called without a null check.
	 */
	private void dragTo(int y) {
		final int dy = lastTouchY - y;
		final int currentScrollY = getScrollY();
		int newY = dy + currentScrollY;
		newY = Math.max(0, Math.min(maxScrollY, newY));
		scrollListener.onScroll((float) newY / maxScrollY);
		scrollTo(0, newY);
		lastTouchY = y;

	}

	public interface ScrollListener {
		public void onScroll(float percent);
	}

	/**
	 * For a list, it can scroll up unless the first item is at position 0 with its top at 0 or
	 * lower, or the list has no children. For a ScrollView it depends on scrollY being above 0;
	 * other views use ViewCompat.
	 */
	private boolean canChildScrollUp(View child) {
		boolean canScrollUp = true;
		if (child instanceof AbsListView) {
			final AbsListView lv = ((AbsListView) child);
			int firstVis = lv.getFirstVisiblePosition();
			final View firstVisChild = lv.getChildAt(0);
			if (firstVis == 0) {
				if (firstVisChild != null) {
					canScrollUp = firstVisChild.getTop() < 0;
				} else {
					canScrollUp = false;
				}
			}
		} else if (child instanceof ScrollView) {
			final ScrollView sc = ((ScrollView) child);
			canScrollUp = sc.getScrollY() > 0;
		} else {
			canScrollUp = ViewCompat.canScrollVertically(child, -1);
		}
		return canScrollUp;
	}

	/**
	 * Depth-first search for the first shown AbsListView or ScrollView under (x, y). A match is
	 * not searched further; other ViewGroups are searched recursively.
	 */
	private View findScrollableChildAt(final ViewGroup parent, final int x,
			final int y) {

		final int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);

			if (child instanceof AbsListView || child instanceof ScrollView) {
				final int[] loc = new int[2];
				child.getLocationInWindow(loc);
				// Child bounds are taken in window coordinates, then shifted by this view's window
				// position so they match the touch coordinates relative to this view.
				hitRect.set(loc[0], loc[1], loc[0] + child.getWidth(),
						loc[1] + child.getHeight());

				getLocationInWindow(loc);
				hitRect.offset(-loc[0], -loc[1]);
				if (child.isShown() && hitRect.contains(x, y)) {
					return child;
				}
			} else if (child instanceof ViewGroup) {
				child = findScrollableChildAt((ViewGroup) child, x, y);
				if (child != null) {
					return child;
				}
			}
		}

		return null;
	}

	/**
	 * Reused for every hit test to avoid an allocation per lookup.
	 */
	private Rect hitRect = new Rect();

	/**
	 * Drives fling and smooth-scroll animation one frame at a time. targetY holds the scroller's
	 * previous Y, and each frame scrolls by the difference to the new Y. The scroller starts at
	 * Integer.MAX_VALUE when moving down and at 0 when moving up, so its coordinate runs inside
	 * the int range.
	 */
	class Flinger implements Runnable {

		final DualAxisScroller scroller = new DualAxisScroller(getContext());
		final PinnedScrollView scrollView = PinnedScrollView.this;
		private int targetY;
		private final Runnable settleRunnable = new FlingRunnable(this);

		Flinger() {
			new DualAxisScroller(getContext());
		}

		void fling(int velocityY) {
			// A negative velocity means scrollY must decrease; the scroller runs down from
			// MAX_VALUE, and the positive per-frame deltas become negative scrollBy steps.
			targetY = velocityY < 0 ? Integer.MAX_VALUE : 0;
			scroller.setInterpolator(null);
			scroller.fling(0, targetY, 0, velocityY, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);
			// State 2 marks settling; run() keeps stepping only in states 1 and 2.
			scrollState = 2;
			ViewCompat.postOnAnimation(PinnedScrollView.this, this);
		}

		void animateTo(int dy, int duration, boolean interpolate) {
			targetY = dy < 0 ? Integer.MAX_VALUE : 0;
			Interpolator interpolator = null;
			if (interpolate) {
				interpolator = new LinearInterpolator();
			}
			scroller.setInterpolator(interpolator);
			// For dy < 0 the scroller runs from MAX_VALUE down by |dy|; for dy > 0 it runs up from
			// 0, and each frame's difference becomes the scroll step.
			scroller.startScroll(0, targetY, 0, dy, duration);
			scrollState = 2;
			ViewCompat.postOnAnimation(PinnedScrollView.this, this);
		}

		/**
		 * Returns to idle, removes pending frame callbacks and aborts the scroller, so no further
		 * frames move the view.
		 */
		void stop() {
			scrollState = -1;
			removeCallbacks(this);
			removeCallbacks(settleRunnable);
			scroller.abortAnimation();
		}

		@Override
		public void run() {
			switch (scrollState) {
			// State 1 falls through to the stepping code while the scroller is unfinished; once it
			// is finished the frame ends without calling stop.
			case 1:
				if (scroller.isFinished()) {
					return;
				}
			case 2:
				boolean keepGoing = scroller.computeScrollOffset();
				final int y = scroller.getCurrY();

				int delta = targetY - y;
				// Each frame's step is limited to the content height minus 1 in either direction.
				if (delta > 0) {
					delta = Math.min(getHeight() - getPaddingBottom()
							- getPaddingTop() - 1, (int) delta);
				} else {
					delta = Math.max(-(getHeight() - getPaddingBottom()
							- getPaddingTop() - 1), (int) delta);
				}

				scrollBy(0, -delta);

				// True when the step pushed against the end it was heading toward: scrollY 0 when
				// moving down, maxScrollY when moving up.
				boolean overClamped = delta > 0 && getScrollY() == 0
						|| delta < 0 && getScrollY() == maxScrollY;
				final int newY = getScrollY();
				scrollListener.onScroll((float) newY / maxScrollY);
				// Keeps posting frames while the scroller runs and no end has been hit, then stops
				// and returns to idle.
				if (keepGoing && (!overClamped || delta == 0)) {
					if (overClamped) {
						invalidate();
					}
					targetY = y;
					ViewCompat.postOnAnimation(PinnedScrollView.this, this);
				} else {
					stop();

				}
				break;
			default:
				stop();
				break;
			}
		}
	}

}
