/*
 * Lets a Pullable child be dragged vertically by translation, with a text tip above and below that
 * move with it. Touches go to the child until a move past the touch slop goes a way startPull
 * allows; onInterceptTouchEvent then claims the gesture and onTouchEvent moves the offset by half
 * the finger's travel. setOffset places every child and, while no refresh or load runs, derives
 * the state from the offset against dist. Release either holds the child at dist and calls the
 * listener or drops back to rest; a finish call shows a result and posts hideTask to return to
 * INIT.
 */
package com.daltedor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedor.pulltorefresh.pullableview.Pullable;

/**
 * Wraps one {@link Pullable} child (its direct child in the layout). Pulling the child down past
 * the head asks the listener to refresh, pulling it up past the foot asks it to load more. The
 * listener ends either with {@link #refreshFinish(int)} / {@link #loadMoreFinish(int)}, whose
 * result is 0 ok, 1 failed or 2 nothing more; the result shows for a second, then the child
 * slides back.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * INIT and the two release states follow the offset; REFRESHING and LOADING wait for a finish
     * call; DONE keeps the result shown until hideTask runs.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Tip texts for the pull, release and running stages, picked by index 0 to 2 in setOffset.
     */
    private static final String[] REFRESH_TEXT = {"下拉刷新", "释放立即刷新", "正在刷新..."};
    private static final String[] LOAD_TEXT = {"上拉加载更多", "释放立即加载", "正在加载..."};
    /**
     * Picked by the finish result 0, 1 or 2.
     */
    private static final String[] REFRESH_RESULT = {"刷新成功", "刷新失败", "没有更多了"};
    private static final String[] LOAD_RESULT = {"加载成功", "加载失败", "没有更多了"};

    /** How long a finish result stays shown. */
    private static final long RESULT_SHOW_MS = 1000;

    private final TextView headView;
    private final TextView footView;
    /**
     * 50 dp in pixels, e.g. 100 px at density 2: the height of each tip and the offset a pull must
     * reach to trigger.
     */
    private final int dist;
    private final int touchSlop;

    private OnPullListener listener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = INIT;
    /** Offset of the child: positive while pulled down, negative while pulled up. */
    private float offset;
    private float lastY;
    /** 1 pulling down, -1 pulling up, 0 not pulling. */
    private int pulling;

    /**
     * Setting INIT before setOffset(0) lets setOffset recompute the state and put the pull texts
     * back.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            state = INIT;
            setOffset(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dist = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The tips are made here but added only once the layout is inflated.
        headView = makeTipView(context, Gravity.TOP);
        footView = makeTipView(context, Gravity.BOTTOM);
    }

    private TextView makeTipView(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dist, gravity));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated content so they draw over it; setOffset(0) then moves the head
        // one tip height above the top and the foot one below the bottom.
        addView(headView);
        addView(footView);
        setOffset(0);
    }

    /**
     * The first Pullable child, else the first child, which startPull then declines because it is
     * not Pullable.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return child;
            }
        }
        return getChildAt(0);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** Ends a refresh with 0 ok, 1 failed or 2 nothing more. */
    public void refreshFinish(int result) {
        // Ignored unless a refresh is running, so a late or repeated finish does nothing.
        if (state == REFRESHING) {
            showResult(headView, REFRESH_RESULT[result]);
        }
    }

    /** Ends a load-more with 0 ok, 1 failed or 2 nothing more. */
    public void loadMoreFinish(int result) {
        if (state == LOADING) {
            showResult(footView, LOAD_RESULT[result]);
        }
    }

    /** Starts a load-more without a pull, as when the list has been scrolled to its end. */
    public void autoLoad() {
        // Only from rest; holds the child at -dist and calls onLoadMore just as a released pull
        // would.
        if (state == INIT && pullUpEnable) {
            startLoading();
        }
    }

    private void showResult(TextView tipView, String text) {
        state = DONE;
        tipView.setText(text);
        // Drops any pending hide, so the result stays a full second from the latest finish.
        removeCallbacks(hideTask);
        postDelayed(hideTask, RESULT_SHOW_MS);
    }

    private void startRefreshing() {
        state = REFRESHING;
        // Holds the child one tip height down so the head stays in view while the listener works.
        setOffset(dist);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoading() {
        state = LOADING;
        setOffset(-dist);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void setOffset(float value) {
        offset = value;
        // Only the resting and release states follow the offset; with dist 100, an offset of 120
        // gives RELEASE_TO_REFRESH, 40 gives INIT and -100 gives RELEASE_TO_LOAD.
        if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
            state = offset >= dist ? RELEASE_TO_REFRESH : offset <= -dist ? RELEASE_TO_LOAD : INIT;
        }
        // In DONE the texts are left alone so the result stays visible.
        if (state <= LOADING) {
            // Running maps to text 2, release to 1, anything else to 0, so the tip on the other
            // side keeps its pull text.
            headView.setText(REFRESH_TEXT[state == REFRESHING ? 2 : state == RELEASE_TO_REFRESH ? 1 : 0]);
            footView.setText(LOAD_TEXT[state == LOADING ? 2 : state == RELEASE_TO_LOAD ? 1 : 0]);
        }
        // Head and foot sit one tip height above and below the child, so at offset dist the head,
        // at zero translation, fills the gap opened above it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headView) {
                child.setTranslationY(offset - dist);
            } else if (child == footView) {
                child.setTranslationY(offset + dist);
            } else {
                child.setTranslationY(offset);
            }
        }
    }

    /** Starts a pull when the move goes a way the child and the enable flags allow. */
    private boolean startPull(float dy) {
        View content = content();
        // No new pull while a refresh, a load or a result is showing, nor before the move passes
        // the slop.
        if (state != INIT || !(content instanceof Pullable) || Math.abs(dy) < touchSlop) {
            return false;
        }
        Pullable pullable = (Pullable) content;
        // The child decides through canPullDown and canPullUp whether each way may start.
        if (dy > 0 && pullDownEnable && pullable.canPullDown()) {
            pulling = 1;
        } else if (dy < 0 && pullUpEnable && pullable.canPullUp()) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts unclaimed, with lastY at the down point.
                lastY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting lastY once the pull starts keeps the slop distance itself from moving
                // the child.
                if (pulling == 0 && startPull(ev.getY() - lastY)) {
                    lastY = ev.getY();
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the down; the layout then keeps the gesture and can
                // still start a pull from it.
                lastY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    if (startPull(ev.getY() - lastY)) {
                        lastY = ev.getY();
                    }
                    return true;
                }
                // half of the finger's travel moves the child, never past its resting place
                float next = offset + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A down-pull is kept at or above zero and an up-pull at or below it; e.g. a 60 px
                // move shifts the child 30 px.
                setOffset(pulling > 0 ? Math.max(0, next) : Math.min(0, next));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    pulling = 0;
                    // A release at or past dist starts the work; a shorter pull jumps back to
                    // rest.
                    if (state == RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else if (state == RELEASE_TO_LOAD) {
                        startLoading();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
