/*
 * A RelativeLayout that resizes itself to the aspect ratio of its background drawable and reports
 * where a touch was released. setBackground records the drawable, and onMeasure shrinks one
 * dimension of the offered size to match that drawable's ratio. Each finger lift is passed to the
 * PointTouchListener.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.android.maqi.lib.loader3.Logger;

public class StickerLayout extends RelativeLayout {
    private Paint paint;
    private Drawable backgroundDrawable;
    private PointTouchListener listener;

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StickerLayout(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public interface PointTouchListener {
        /**
         * The values passed in are raw pixel coordinates from the view's MotionEvent, not
         * fractions of its size.
         */
        void onPointTouched(float widthPercent, float heightPercent);
    }

    public void setPointTouchListener(PointTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // getX and getY are in pixels relative to this view. The percent-named variables
                // hold those raw values.
                float heightPercent = event.getY();
                float widthPercent = event.getX();
                if (listener != null)
                    listener.onPointTouched(widthPercent, heightPercent);
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the gesture delivered here
        // so ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wspecMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hspecMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Fit the measured size to the background's aspect ratio
        if (backgroundDrawable != null) {
            int jWidth = backgroundDrawable.getIntrinsicWidth();
            int jHeight = backgroundDrawable.getIntrinsicHeight();
            float wRatio = (float) width / jWidth;
            float hRatio = (float) height / jHeight;


            // The side with the larger scale is shrunk. Example: a 1080x1920 spec and an 800x600
            // drawable give ratios 1.35 and 3.2, so height becomes 600*1080/800 = 810 and the
            // result is 1080x810.
            if (wRatio >= hRatio) {
                width = jWidth * height / jHeight;
            } else {
                height = jHeight * width / jWidth;
            }
        }

        int newWidthSpec;
        int newHeightSpec;
        // AT_MOST and EXACTLY are both turned into EXACTLY with the fitted size. UNSPECIFIED specs
        // pass through unchanged, which drops the fitted value for that axis.
        if (wspecMode == MeasureSpec.AT_MOST || wspecMode == MeasureSpec.EXACTLY) {
            newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            newWidthSpec = widthMeasureSpec;
        }

        if (hspecMode == MeasureSpec.AT_MOST || hspecMode == MeasureSpec.EXACTLY) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            newHeightSpec = heightMeasureSpec;
        }


        Logger.log("StickerLayout widthMeasureSpec:" + width + "  heightMeasureSpec:" + height);
        super.onMeasure(newWidthSpec, newHeightSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.log("StickerLayout l:" + l + "" + t + "" + r + "" + b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setBackground(Drawable background) {
        // The stored drawable drives the aspect-ratio fit in onMeasure. Without one, the offered
        // size is used as is.
        backgroundDrawable = background;
        super.setBackground(background);
    }
}
