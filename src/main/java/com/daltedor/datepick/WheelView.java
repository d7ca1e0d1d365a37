/*
 * Draws a vertical wheel of adapter texts and turns it by touch or by a ValueAnimator. One float,
 * position, drives it all: drags move it by finger travel over the row height, animations tween
 * it, and onDraw lays rows out from its floor and fraction. The scrolling flag makes listeners
 * hear one start and one finish per turn, and finishScrolling snaps position to a wrapped whole
 * item. Only the animator held in the field may finish a turn, so a cancelled one ends quietly.
 */
package com.daltedor.datepick;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A column of text items, the current one in the middle. Dragging turns it and it comes to rest
 * on the item nearest the middle; a tap reports the tapped item. With cyclic set, the first item
 * follows the last.
 */
public class WheelView extends View {

    /** How long the wheel takes to settle on the nearest item after a drag. */
    private static final int SETTLE_MS = 200;

    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far a finger must move from its down point before a touch counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;

    private TextWheelAdapter<?> adapter;
    private boolean cyclic;
    /**
     * The rows the measured height holds; onDraw draws visibleItems / 2 + 1 rows on each side of
     * the middle, e.g. rows -3 to 3 for 5, so part-shown rows fill in while turning.
     */
    private int visibleItems = 5;
    /** The item in the middle, with its fraction while the wheel turns; not wrapped meanwhile. */
    private float position;
    /**
     * The current turn, or null; its end listener compares itself with this field by identity.
     */
    private ValueAnimator animator;
    private boolean scrolling;
    private boolean dragging;
    /**
     * downY is used for the slop test; lastY is the previous move's y, so each move adds only its
     * new travel.
     */
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 sp by default, which also sets the row height to twice the text size.
        setTextSize(18);
    }

    public void setViewAdapter(TextWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps the current item within the new count; with no adapter, wrap gives 0.
        position = wrap(Math.round(position));
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        // position is not rewrapped here; the next getCurrentItem or finishScrolling applies the
        // new rule.
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        // Rounds to the nearest item, so during a turn it reports whichever item is closer to the
        // middle.
        return wrap(Math.round(position));
    }

    public void setCurrentItem(int index) {
        // Cancels any turn first so its end cannot overwrite the new item; finishScrolling then
        // tells listeners only if a turn was under way.
        stopAnimation();
        position = wrap(index);
        finishScrolling();
    }

    /** Turns the wheel by itemsToScroll items (negative: back) over time ms. */
    public void scroll(int itemsToScroll, int time) {
        stopAnimation();
        // Counts from the nearest whole item, not the fractional position, so the target is an
        // item; animateTo clamps it when not cyclic.
        animateTo(Math.round(position) + itemsToScroll, time);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // Java's % keeps the sign, hence the double modulo: with 12 items, -1 cyclic gives (-1 %
        // 12 + 12) % 12 = 11; non-cyclic clamps to 0..11.
        return cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private int itemHeight() {
        // e.g. text of 36 px, from 18 sp at a scaled density of 2, gives rows of 72 px.
        return (int) (paint.getTextSize() * 2);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Snaps a fractional or unwrapped position to a whole item, e.g. 13.4 with 12 cyclic items
        // rounds to 13 and wraps to 1.
        position = getCurrentItem();
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void stopAnimation() {
        ValueAnimator running = animator;
        // The field is cleared before cancel because cancel can run the end listener at once,
        // which must then see this turn as no longer current.
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void animateTo(float target, int time) {
        if (!cyclic) {
            target = Math.max(0, Math.min(count() - 1, target));
        }
        startScrolling();
        // Tweens from the current, possibly fractional, position, so a settle after a drag carries
        // on from where the finger left it.
        final ValueAnimator turn = ValueAnimator.ofFloat(position, target);
        turn.setDuration(time);
        turn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        turn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If a newer turn or stopAnimation has replaced this one, its end is ignored and
                // only the current turn finishes scrolling.
                if (animator == turn) {
                    animator = null;
                    finishScrolling();
                }
            }
        });
        animator = turn;
        turn.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // Width comes from the widest text among all items, not only the visible ones.
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * itemHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an exact parent size and caps at an at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = centerY();
        // e.g. position 4.25 gives base 4 and fraction 0.25, so item 4 is drawn a quarter row
        // above the middle.
        int base = (int) Math.floor(position);
        float fraction = position - base;
        int half = visibleItems / 2 + 1;
        paint.setColor(adapter.getTextColor());
        // The two faint lines bracket the middle row.
        paint.setAlpha(0x60);
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, paint);
        for (int k = -half; k <= half; k++) {
            int index = base + k;
            // Without cyclic, rows past either end stay empty; with it, wrap maps the index back
            // into range.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float rows = k - fraction;
            // Only the row within half a row of the middle is drawn fully opaque.
            paint.setAlpha(Math.abs(rows) < 0.5f ? 0xff : 0x80);
            // Subtracting half of descent plus ascent centres the text on y rather than putting
            // its baseline there.
            float y = centerY + rows * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(wrap(index)), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves touches to View.
        if (!isEnabled() || count() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any turn in flight; scrolling stays set, so the up settles the
                // wheel.
                stopAnimation();
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking the drag once it has begun.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // A finger moving down turns back to earlier items; e.g. 36 px down with 72 px
                    // rows lowers position by 0.5.
                    position -= (y - lastY) / itemHeight();
                    if (!cyclic) {
                        position = Math.max(0, Math.min(count() - 1, position));
                    }
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Adds the rows between the middle and the finger to the current item, e.g. 80
                    // px below the middle with 72 px rows rounds to one item further on.
                    int index = Math.round(position) + Math.round((y - centerY()) / itemHeight());
                    if (cyclic || (index >= 0 && index < count())) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, wrap(index));
                        }
                    }
                }
                // Settles on the nearest item over SETTLE_MS after a drag or a turn cut short by
                // the touch.
                if ((dragging || scrolling) && animator == null) {
                    animateTo(Math.round(position), SETTLE_MS);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the same way but never reports a tap.
                if (dragging || scrolling) {
                    animateTo(Math.round(position), SETTLE_MS);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
