/*
 * A vertical list of comic pages that tracks which page is current and drives playback. Scroll
 * callbacks pick the current page, which is the one with the most visible height once scrolling
 * stops. They also bind each newly shown CartoonView to this list as its play listener, and stop
 * playback on all other pages. When a page finishes, onPlayComplete either schedules
 * PlayNextPageRunnable to auto-scroll forward or asks the adapter for the next event and attaches
 * the stored footer. Taps, presses and drags go through a GestureDetector to the current page,
 * while page changes and centre taps reach the callback handler as numeric messages.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.maqi.lib.bean.Events;
import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;

import java.util.ArrayList;

/**
 * 阅览视图
 */
public class ReaderView extends ListView implements AbsListView.OnScrollListener, CartoonView.CartoonPlayListener {
	/**
	 * Adapter position of the page treated as current; it stays -1 until a scroll or seek settles
	 * on a page.
	 */
	private int			currentPage	= -1;
	/**
	 * Where the latest ACTION_DOWN landed; ACTION_UP compares against it to detect a centre tap.
	 */
	private float		touchDownX, touchDownY;
	private boolean		enabled		= true;
	/**
	 * While true, a page that fits on screen is switched to playing when scrolling stops. It
	 * becomes false once the adapter reports no further event.
	 */
	private boolean		hasNextScreenData;
	/**
	 * PlayNextPageRunnable checks this when it runs, so pausing stops auto-advance without
	 * removing runnables already posted.
	 */
	private boolean		paused;
	private GestureDetector gestureDetector;
	private View		footerView;
	/**
	 * Height from the last EXACTLY measure. It stays 0 until one arrives and bounds the fit checks
	 * in onScrollStateChanged.
	 */
	private int			viewHeight;
	/**
	 * Must be set before scrolling or playback starts, since several paths send to it without
	 * checking it.
	 */
	private Handler		callbackHandler;

	public ReaderView(Context context) {
		super(context);
		// Each constructor registers the detector and this list as its own scroll listener, so
		// every inflation path behaves the same.
		this.gestureDetector = new GestureDetector(context, new GestureListener());
		setOnScrollListener(this);
	}

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gestureDetector = new GestureDetector(context, new GestureListener());
		setOnScrollListener(this);
	}

	public ReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.gestureDetector = new GestureDetector(context, new GestureListener());
		setOnScrollListener(this);
	}

	public void setCallbackHandler(Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Only an exact height is stored; any other mode keeps the previous value.
		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
			Logger.log("ReaderView--viewH:" + viewHeight);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void simulatePlay() {
		simulatePlayAll();
	}

	/** 设置当前页面为模拟播放 */
	private void simulatePlayAll() {
		// Pauses each attached CartoonView. The index one past the last child gets null from
		// getChildAt, which the instanceof check rejects.
		for (int index = 0; index <= getChildCount(); index++) {
			View child = getChildAt(index);
			if (child instanceof CartoonView) {
				((CartoonView) child).pause();
			}
		}
	}

	/** 设置当前页面为重播 */
	public void replay() {
		int i = 0;
		while (true) {
			if (i > getChildCount()) {
				return;
			}
			View child = getChildAt(i);
			if (child instanceof CartoonView) {
				((CartoonView) child).resume();
			}
			i += 1;
		}
	}

	/** 释放当前演播资源 */
	public void release() {
		// Reaches only pages currently attached as children, not items scrolled out of the list.
		int i = 0;
		while (true) {
			if (i > getChildCount()) {
				return;
			}
			View child = getChildAt(i);
			if (child instanceof CartoonView) {
				((CartoonView) child).releaseAudio();
			}
			i += 1;
		}
	}

	/**
	 * Last page reported by the idle path with message 501. It starts at 0, so settling on page 0
	 * first sends nothing from there.
	 */
	private int lastPageNum;
	/**
	 * Set by setSelection and cleared by the next onScroll, which then runs the idle logic as if
	 * scrolling had stopped.
	 */
	private boolean seeking;

	/** A seek comes to rest as a scroll does: once laid out, the page shown becomes current. */
	@Override
	public void setSelection(int position) {
		this.seeking = true;
		super.setSelection(position);
	}

	public void setCurrentPage(int pageNum) {
		this.currentPage = pageNum;
	}

	/** Set per book: whether the reachable pages end at an event page yet to be played. */
	public void setNextScreenData(boolean hasNextScreenData) {
		this.hasNextScreenData = hasNextScreenData;
	}

	/** Only remembers the footer; it is attached when there is no next screen. */
	@Override
	public void addFooterView(View view) {
		// Calling super here would attach the footer at once. Instead prepareNextScreen and
		// onPlayComplete attach it later through super.addFooterView.
		this.footerView = view;
	}

	@Override
	public boolean removeFooterView(View view) {
		return super.removeFooterView(view);
	}

	/** 删除底部提示 */
	public void removeFooter() {
		// Detaches the remembered footer, if any; those same paths may attach it again later.
		if (this.footerView != null) {
			super.removeFooterView(this.footerView);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		Logger.log("ReaderView--overScrollBy():" + "deltaX:" + deltaX + ",deltaY:" + deltaY + ",scrollx:" + scrollX + ",scrolly:" + scrollY + ",scrollrangex:"
				+ scrollRangeX + ",scrollrangeY:" + scrollRangeY + ",maxOverscrollx:" + maxOverScrollX + ",maxoverscrolly:" + maxOverScrollY + ",istouchevent:"
				+ isTouchEvent);

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		Logger.log("ReaderView--IsDisableScroll()  ："
				+ isCurrentPagePlaying());
		// The detector sees every event first, so gestures still reach the current page even when
		// the list ignores the touch.
		this.gestureDetector.onTouchEvent(motionEvent);
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = motionEvent.getX();
				this.touchDownY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP: {
				float f1 = motionEvent.getX();
				float f2 = motionEvent.getY();
				// a short tap that starts and ends in the centre area
				if ((this.touchDownX > getWidth() / 4) && (this.touchDownX < getWidth() * 3 / 4) && (this.touchDownY > getHeight() / 3)
						&& (this.touchDownY < getHeight() * 2 / 3) && (f1 > getWidth() / 4) && (f1 < getWidth() * 3 / 4)
						&& (f2 > getHeight() / 3) && (f2 < getHeight() * 2 / 3)) {
					// The tap must also move less than 10 px in a straight line. For example, down
					// at (500,900) and up at (506,908) is exactly 10 px, so it is rejected.
					if (Math.sqrt(Math.pow(f1 - this.touchDownX, 2.0D) + Math.pow(f2 - this.touchDownY, 2.0D)) < 10.0D) {
						if (this.callbackHandler != null) {
							this.callbackHandler.obtainMessage(300).sendToTarget();
						}
					}
				}
				break;
			}
		}
		// Returning here skips ListView's own handling, so the list cannot be dragged while the
		// current page plays or while Settings2.enableNet is set.
		if ((isCurrentPagePlaying()) || (Settings2.enableNet)) {
			return true;
		}
		Logger.log("ReaderView--reader__onTouchEvent()  ："
				+ motionEvent.getAction());
		return super.onTouchEvent(motionEvent);
	}

	/** 当前页面是否正在播放漫画 */
	private boolean isCurrentPagePlaying() {
		int childCount = getChildCount();
		Logger.log("ReaderView--childCount  ："
				+ childCount);
		// Only the child at the current position is checked; if that page is off screen, it counts
		// as not playing.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int pos = getPositionForView(child);
			if ((this.currentPage == pos) && ((child instanceof CartoonView))) {
				return ((CartoonView) child).isPlaying();
			}
		}
		return false;
	}

	/** 设置准备下一漫画 */
	private void prepareNextScreen() {
		// Once a footer is attached, the list wraps its adapter in a HeaderViewListAdapter, so the
		// CartoonAdapter has to be unwrapped first.
		ListAdapter adapter = getAdapter();
		if ((adapter instanceof CartoonAdapter)) {
		} else {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if ((adapter instanceof CartoonAdapter)) {
			// A false result means the adapter has no further event to play.
			this.hasNextScreenData = ((CartoonAdapter) adapter).moveToNextEvent();
			Logger.log("ReaderView--setNextScreenData:" + this.hasNextScreenData);
			// The footer count check keeps the footer from being attached twice.
			if ((!this.hasNextScreenData) && (getFooterViewsCount() == 0) && (this.footerView != null)) {
				super.addFooterView(this.footerView);
				this.callbackHandler.sendEmptyMessage(505);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		Logger.log("ReaderView--onScrollStateChanged():" + scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int i = 0;
			// Each CartoonView child gets a visible height h, and the largest one becomes current.
			// On a tie the later child wins, because only maxh > h keeps the earlier one.
			int maxh = 0;
			while (true) {
				if (i >= getChildCount()) {
					// Sends message 501 with the position only when it differs from the page last
					// reported here.
					if ((this.callbackHandler == null) || (this.currentPage == this.lastPageNum)) {
						return;
					}
					this.lastPageNum = this.currentPage;
					this.callbackHandler.obtainMessage(501, Integer.valueOf(this.currentPage)).sendToTarget();
					return;
				}
				View child = getChildAt(i);
				if ((child instanceof CartoonView)) {
					CartoonView cartoonView = (CartoonView) child;
					int top = cartoonView.getTop();
					int bottom = cartoonView.getBottom();
					Logger.log("ReaderView--top:" + top + "--bottom:" + bottom);
					CartoonDrawData cartoonDrawData = (CartoonDrawData) cartoonView.getTag();
					// visible height of this page
					int h;
					// The page is cut off at the top, so its visible part ends at bottom. If its
					// bottom also lies inside the list, with 2 px of slack, it starts playing.
					if ((top < 0) && (bottom > 0)) {
						h = bottom;
						if ((bottom <= this.viewHeight + 2) && (this.hasNextScreenData)) {
							cartoonView.setPlaying(true);
							cartoonView.invalidate();
							this.callbackHandler.obtainMessage(111).sendToTarget();
						}
					} else if ((top >= 0) && (bottom <= this.viewHeight + 2)) {
						h = bottom - top;
						if (this.hasNextScreenData) {
							cartoonView.setPlaying(true);
							cartoonView.invalidate();
							this.callbackHandler.obtainMessage(333).sendToTarget();
						}
					} else if ((top > 0) && (bottom > this.viewHeight)) {
						h = this.viewHeight - top;
					} else if ((top < 0) && (bottom > this.viewHeight)) {
						h = bottom - top;
					} else {
						// For example, a child that ends at or above the top edge.
						h = 0;
					}
					// For example, in a 1000 px list a page at top -300, bottom 400 gives 400. The
					// next page at top 410, bottom 1500 gives 590, so the second becomes current.
					if (maxh > h) {
						h = maxh;
					} else {
						this.currentPage = getPositionForView(cartoonView);
					}
					maxh = h;
				}
				i += 1;
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Logger.log("ReaderView--onScroll():" + "  visibleItemCount:" + visibleItemCount);
		bindVisibleItems(firstVisibleItem, visibleItemCount);
		// Only the current page may keep playing; every other attached page is stopped on each
		// scroll callback.
		for (int i = 0; i < getChildCount(); i++) {
			View childAt = getChildAt(i);
			if (childAt instanceof CartoonView) {
				CartoonView cartoonView = (CartoonView) childAt;
				if (getPositionForView(cartoonView) != currentPage) {
					cartoonView.setPlaying(false);
				}
			}
		}
		if (this.seeking) {
			this.seeking = false;
			onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private void bindVisibleItems(int firstVisibleItem, int visibleItemCount) {
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			// The child index is the adapter position minus firstVisibleItem.
			View childAt = getChildAt(i - firstVisibleItem);
			if (childAt instanceof CartoonView) {
				CartoonView cartoonView = (CartoonView) childAt;

				// A missing listener marks a page view that is not yet bound. Binding it also
				// checks whether it should become current.
				if (cartoonView.getCartoonPlayListener() == null) {
					cartoonView.setCartoonPlayListener(this);
					updatePageNum(cartoonView);
				}
			}
		}
	}

	private void updatePageNum(CartoonView cartoonView) {
		// A page is current when it ends inside the list with more than half its height showing,
		// or when it starts exactly at the top. For example, in an 800 px list a 1200 px page with
		// bottom 700 qualifies, since 700 > 600.
		if (((cartoonView.getBottom() <= getHeight()) && (cartoonView.getBottom() > cartoonView.getHeight() / 2)) || (cartoonView.getTop() == 0)) {
			int pageNum = getPositionForView(cartoonView);
			if (pageNum != this.currentPage) {
				if (this.callbackHandler != null) {
					this.callbackHandler.obtainMessage(501, Integer.valueOf(pageNum)).sendToTarget();
				}
				this.currentPage = pageNum;
				Logger.log("ReaderView--pageNum  ："
						+ pageNum);
			}
		}
	}

	/** 播放下一页 */
	public void playNextPage() {
		// The runnable checks paused itself when it runs.
		post(new PlayNextPageRunnable());
	}

	/** 暂停当前页面播放 */
	public void pausePlay() {
		this.paused = true;
	}

	/** 开始当前播放 */
	public void resumePlay() {
		this.paused = false;
		// Auto-advance resumes after Settings2.timeout ms rather than at once.
		postDelayed(new PlayNextPageRunnable(), Settings2.timeout);
	}

	@Override
	public void onPlayComplete(int srcMode, int dataNum) {
		Logger.log("ReaderView--onPlayComplet--srcMode:" + srcMode + "  dataNum:" + dataNum + "  pageNum:" + currentPage + " getcount:" + getCount());
		// With Settings2.enableNet set, finishing the current page schedules the next auto-scroll.
		// On the last item, the adapter is first moved to its next event.
		if (Settings2.enableNet) {
			if ((srcMode == 0) && (this.currentPage == dataNum) && (this.currentPage == getCount() - 1)) {
				prepareNextScreen();
				postDelayed(new PlayNextPageRunnable(), Settings2.timeout);
			} else if (((srcMode == -1) && (this.currentPage == dataNum)) || ((srcMode == 0) && (this.currentPage == dataNum))) {
				postDelayed(new PlayNextPageRunnable(), Settings2.timeout);
			}
		} else if ((srcMode == 0) && (this.currentPage == dataNum)) {
			if (this.currentPage == getCount() - 1) {
				this.callbackHandler.obtainMessage(222).sendToTarget();
				prepareNextScreen();
			}
		} else if (srcMode == -1) {
			// Message 505 is sent either way. The footer is added only if the last item is visible,
			// no footer is attached yet and no event page is still to be played.
			if ((getFooterViewsCount() == 0) && (getLastVisiblePosition() == getCount() - 1) && (!this.hasNextScreenData)) {
				if (this.footerView != null) {
					super.addFooterView(this.footerView);
				}
				this.callbackHandler.sendEmptyMessage(505);
			} else {
				this.callbackHandler.sendEmptyMessage(505);
			}
		}
	}

	@Override
	public void onEvent(Events events) {
		ListAdapter adapter = getAdapter();
		if ((adapter instanceof CartoonAdapter)) {
		} else {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// The first two doing parameters are the target page position and the start frame, parsed
		// as decimal strings.
		int pageNum = Integer.valueOf((String) events.getDoingParameters().get(0)).intValue();
		int startFrameNum = Integer.valueOf((String) events.getDoingParameters().get(1)).intValue();
		Logger.log("ReaderView--onJumpScreenAction:" + events + " adapter count:" + adapter.getCount());
		// If the adapter finds no event at that page and frame, the failure is only printed and
		// nothing scrolls.
		if (!((CartoonAdapter) adapter).markEventAt(pageNum, startFrameNum)) {
			try {
				throw (new Exception("没找到要播放的场景"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CartoonView view = null;
			// Finds the attached view of the current page; if several match, the last one wins.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if ((child instanceof CartoonView)) {
					if (getPositionForView((CartoonView) child) == this.currentPage) {
						view = (CartoonView) child;
					}
				}
			}

			int h = getHeight();
			int bottom = view.getBottom();
			int distanceY = 0;
			// Both branches compute the scroll that brings the target page's bottom level with the
			// list's bottom, assuming pages are laid out at their scaled heights. Going back
			// subtracts pages from the current one down to the one after the target. Going forward
			// adds pages from the target down to the one after the current. Both then subtract the
			// gap h - bottom below the current page.
			if (this.currentPage > pageNum) {
				int k = this.currentPage;
				while (k > pageNum) {
					CartoonDrawData data = ((CartoonAdapter) adapter).items.get(k);
					// A page's on-screen height is its image height scaled to the list width plus
					// the divider. For example, 900 * 1080 / 600 = 1620 px.
					distanceY -= getDividerHeight() + data.height * getWidth() / data.width;
					k--;
				}
				distanceY -= h - bottom;
			} else {
				int k = pageNum;
				while (k > this.currentPage) {
					CartoonDrawData data = ((CartoonAdapter) adapter).items.get(k);
					distanceY += getDividerHeight() + data.height * getWidth() / data.width;
					k--;
				}
				// For example, if the current page ends at 1800 in a 1920 px list and the next
				// page is the 1620 px target with no divider, the scroll is 1620 - 120 = 1500.
				distanceY -= h - bottom;
			}
			Logger.log("ReaderView--onJumpScreenAction:" + events + " distanceY:" + distanceY);
			smoothScrollBy(distanceY, 200);
			// The frame goes to the view found above, the one that was current when the event
			// arrived.
			view.setStartFrame(startFrameNum);
		}
	}

	/**
	 * Returns null when the current page has no attached view; every gesture callback checks for
	 * that.
	 */
	private CartoonView getCurrentPageView() {
		CartoonView view = null;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int j = getPositionForView(child);
			if ((this.currentPage == j) && ((child instanceof CartoonView))) {
				view = (CartoonView) child;
				break;
			}
		}
		return view;
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Drag distance summed over one gesture, plus whether handleScroll has already fired for
		 * it.
		 */
		private float	scrollX, scrollY;
		private boolean	dragged;

		GestureListener() {
		}

		@Override
		public boolean onDown(MotionEvent motionEvent) {
			// Each new touch starts a fresh gesture, so the sums and the fired flag are reset.
			this.scrollX = 0.0F;
			this.scrollY = 0.0F;
			this.dragged = false;
			CartoonView view = getCurrentPageView();
			if (view != null) {
				// Called on every down event. The y value is moved into the page's own coordinates
				// by subtracting its top.
				view.handleDoubleTap(motionEvent.getX(), motionEvent.getY() - view.getTop());
			}
			return super.onDown(motionEvent);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			CartoonView view = getCurrentPageView();
			if (view != null) {
				view.onClick(motionEvent.getX(), motionEvent.getY() - view.getTop());
			}
			return super.onSingleTapUp(motionEvent);
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {
			CartoonView view = getCurrentPageView();
			if (view != null) {
				view.handleLongPress(motionEvent.getX(), motionEvent.getY() - view.getTop());
			}
			super.onLongPress(motionEvent);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			CartoonView view = getCurrentPageView();
			if ((view != null) && (e2.getPointerCount() == 1)) {
				// The detector passes old-minus-new deltas, so subtracting them gives movement in
				// the finger's direction.
				this.scrollX -= distanceX;
				this.scrollY -= distanceY;
				if (!this.dragged) {
					// handleScroll fires once per gesture, after the total movement exceeds 100 px on
					// either axis. Only single-finger scrolls count.
					if ((Math.abs(this.scrollX) > 100.0F) || (Math.abs(this.scrollY) > 100.0F)) {
						this.dragged = true;
						view.handleScroll(this.scrollX, this.scrollY);
					}
				}
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float f1, float f2) {
			CartoonView view = getCurrentPageView();
			if (view == null) {
			}

			return super.onFling(motionEvent, motionEvent1, f1, f2);
		}
	}

	class PlayNextPageRunnable implements Runnable {
		public PlayNextPageRunnable() {
		}

		@Override
		public void run() {
			Logger.log("ReaderView--PlayNextPageRunnable");
			// Does nothing while paused or when Settings2.enableNet is off.
			if ((Settings2.enableNet) && (!paused)) {
				ListAdapter adapter = getAdapter();
				if (!(adapter instanceof CartoonAdapter))
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				ArrayList<CartoonDrawData> viewDatas = ((CartoonAdapter) adapter).items;
				Logger.log("ReaderView--viewDatas.size():" + viewDatas.size() + "--pageNum:" + currentPage);
				if (currentPage + 1 < viewDatas.size()) {
					int i = getChildCount();
					// The bottom of the last attached child decides how far to scroll.
					int bottom = getChildAt(i - 1).getBottom();
					int distanceY;
					if (bottom > ReaderView.this.getHeight()) {
						// Scrolls just past the overhang. If that is under screenHeight * 100 /
						// 1280 (150 px on a 1920 px screen), the next page's scaled height is
						// added as well.
						distanceY = bottom - ReaderView.this.getHeight() + ReaderView.this.getDividerHeight();
						if (distanceY < AppInitializer.screenHeight * 100 / 1280) {
							CartoonDrawData cartoonDrawData2 = (CartoonDrawData) viewDatas.get(currentPage + 1);
							distanceY += ReaderView.this.getDividerHeight() + cartoonDrawData2.height * ReaderView.this.getWidth() / cartoonDrawData2.width;
						}
					} else {
						// The last child ends inside the list, so the scroll is one full scaled
						// page plus the divider.
						CartoonDrawData data = ((CartoonAdapter) adapter).items.get(currentPage + 1);
						distanceY = ReaderView.this.getDividerHeight() + data.height * ReaderView.this.getWidth() / data.width;
					}
					smoothScrollBy(distanceY, 2500);
				} else if (ReaderView.this.getFooterViewsCount() != 0) {
					// A footer not yet on screen has not been measured.
					footerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					// Past the last item, the scroll brings the footer into view by its own
					// measured height.
					int footviewHeight = footerView.getMeasuredHeight();
					Logger.log("ReaderView--distance:" + footviewHeight);
					smoothScrollBy(footviewHeight, 200);
				}
			}
		}
	}
}
