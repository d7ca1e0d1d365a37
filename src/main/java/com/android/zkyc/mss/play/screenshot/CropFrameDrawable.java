/*
 * Draws a crop frame: a one-pixel white rectangle with a corner bitmap centered on each of its
 * four corners. setBounds widens the given rect by half the padding on every side, and draw
 * shrinks it back by the same amount. The border therefore lands on the rect the caller passed,
 * while the corner images can spill into the margin. All sizes are converted from dp with the
 * display density.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.daltedor.androidprivate.utils.DensityUtils;
import com.minolio.maqi.R;

public class CropFrameDrawable extends Drawable {
    private int cornerSize;
    /**
     * Padding in dp. At density 2, 50dp becomes 100px, so each side gets a 50px half-padding
     * margin.
     */
    private int cropPadding;
    private Paint borderPaint;
    private Paint cornerPaint;
    private Context context;

    public CropFrameDrawable(Context context) {
        this.cropPadding = 50;
        this.borderPaint = new Paint();
        this.cornerPaint = new Paint();
        this.borderPaint.setARGB(200, 50, 50, 50);
        this.borderPaint.setStrokeWidth(1.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        // setColor(-1) is opaque white (0xFFFFFFFF) and replaces the ARGB value set above.
        this.borderPaint.setColor(-1);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setFilterBitmap(true);
        this.cornerSize = 0;
        this.context = context;
    }

    /**
     * getInset and getInsetWidth both return the full padding in px, not the half applied to each
     * side.
     */
    public int getInset() {
        return this.dipToPx(this.context, this.cropPadding);
    }

    public int getInsetWidth() {
        return this.dipToPx(this.context, this.cropPadding);
    }

    public void draw(Canvas canvas) {
        int left = this.getBounds().left;
        int top = this.getBounds().top;
        int right = this.getBounds().right;
        int bottom = this.getBounds().bottom;
        // Undoes the half-padding expansion from setBounds. With density 2,
        // setBounds(100,100,500,500) stores (50,50,550,550), and this rect comes back to
        // (100,100,500,500).
        Rect r = new Rect(left + this.dipToPx(this.context, this.cropPadding) / 2, top + this.dipToPx(this.context, this.cropPadding) / 2, right - this.dipToPx(this.context, this.cropPadding) / 2, bottom - this.dipToPx(this.context, this.cropPadding) / 2);
        canvas.drawRect(r, this.borderPaint);
        // The corner bitmap is decoded from resources on every draw call.
        Bitmap cornerImg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.crop_image_corner);
        // At density 2, 10dp gives 20px, so each corner image fills a 40px square centered on a
        // border corner.
        this.cornerSize = DensityUtils.dp2px(this.context, 10.0f);
        Rect r2 = new Rect();
        r2.left = left + this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r2.top = top + this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r2.right = left + this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        r2.bottom = top + this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        canvas.drawBitmap(cornerImg, null, r2, this.cornerPaint);
        Rect r4 = new Rect();
        r4.left = right - this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r4.top = top + this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r4.right = right - this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        r4.bottom = top + this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        canvas.drawBitmap(cornerImg, null, r4, this.cornerPaint);
        Rect r6 = new Rect();
        r6.left = left + this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r6.top = bottom - this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r6.right = left + this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        r6.bottom = bottom - this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        canvas.drawBitmap(cornerImg, null, r6, this.cornerPaint);
        Rect r8 = new Rect();
        r8.left = right - this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r8.top = bottom - this.dipToPx(this.context, this.cropPadding) / 2 - this.cornerSize;
        r8.right = right - this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        r8.bottom = bottom - this.dipToPx(this.context, this.cropPadding) / 2 + this.cornerSize;
        canvas.drawBitmap(cornerImg, null, r8, this.cornerPaint);
    }

    /**
     * Alpha and color filters are ignored, so they never change how the frame is drawn.
     */
    public void setAlpha(int alpha) {
    }

    /**
     * Only the Rect overload is overridden here. Bounds set through setBounds(int,int,int,int) are
     * stored without the expansion.
     */
    public void setBounds(Rect bounds) {
        super.setBounds(new Rect(bounds.left - this.dipToPx(this.context, this.cropPadding) / 2, bounds.top - this.dipToPx(this.context, this.cropPadding) / 2, bounds.right + this.dipToPx(this.context, this.cropPadding) / 2, bounds.bottom + this.dipToPx(this.context, this.cropPadding) / 2));
    }

    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    public int dipToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50dp at density
        // 2.75 gives 137.5 + 0.5, which truncates to 138.
        return (int) (scale * dp + 0.5F);
    }
}
