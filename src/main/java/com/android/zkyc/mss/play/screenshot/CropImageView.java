/*
 * Lets the user pick a rectangular region of a drawable and returns it as a bitmap. setImage
 * stores the drawable and a preferred crop size in dp and marks the layout dirty. The next onDraw
 * runs updateRects, which fits the image into displayRect and centres cropRect inside it. onDraw
 * then draws the image, darkens everything outside cropRect and draws the frame on top.
 * onTouchEvent picks a corner zone or the interior on ACTION_DOWN, then resizes or moves cropRect
 * within imageBounds as one finger moves. getCropImage copies out whatever cropRect holds at that
 * moment.
 */
package com.android.zkyc.mss.play.screenshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.maqi.lib.loader3.AppInitializer;

public class CropImageView extends View {

    // Padding from the edges
    private static final int MARGIN =
            (int)(16 * AppInitializer.density);

    // Vertical offset applied to the displayed image
    private static final int BOTTOM_OFFSET =
            (int)(50 * AppInitializer.density);

    // The smallest size the crop rectangle may be
    private static final int MIN_CROP_SIZE =
            (int)(100 * AppInitializer.density);

    /**
     * Frame drawn over the selection; updateRects sets its bounds to cropRect on each draw, and
     * getHandleAt hit-tests touches against those bounds.
     */
    protected CropFrameDrawable cropFrame;
    protected Drawable drawable;
    protected Context context;
    /**
     * Position of the previous touch event; each move applies only the change since then.
     */
    private float lastX = 0;
    private float lastY = 0;

    /**
     * These handle codes are tested in onTouchEvent and share the values 1 to 3 with the codes
     * getHandleAt returns, so the two sets line up.
     */
    private final int LEFT_EDGE_HANDLE = 1;
    private final int RIGHT_EDGE_HANDLE = 2;
    private final int BOTTOM_LEFT_HANDLE = 3;
    /**
     * 1 while one finger is down, 2 on the first event with several fingers, 3 on later ones; only
     * state 1 lets ACTION_MOVE change cropRect.
     */
    private int touchState = 1;

    private final int LEFT_HANDLE_MODE = 1;
    private final int RIGHT_HANDLE_MODE = 2;
    private final int BOTTOM_LEFT_HANDLE_MODE = 3;
    private final int BOTTOM_RIGHT_HANDLE_MODE = 4;
    private final int MOVE_MODE = 5;
    private final int OUTSIDE_MODE = 6;
    private final int NONE_MODE = 7;

    /**
     * Set on ACTION_DOWN from getHandleAt; NONE_MODE and OUTSIDE_MODE match no case in the move
     * switch, so moves then do nothing.
     */
    public int activeHandle = NONE_MODE;

    /**
     * All in view coordinates: displayRect is where the image is fitted, imageBounds is the
     * drawable's bounds and the limit cropRect must stay within, and cropRect is the selection.
     */
    protected Rect displayRect = new Rect();
    protected Rect imageBounds = new Rect();
    protected Rect cropRect = new Rect();

    /**
     * setImage sets this and updateRects clears it, so fitting and the centred starting crop run
     * once per image and later draws keep the user's edits.
     */
    protected boolean needLayout = true;

    /**
     * Whether ACTION_DOWN landed inside cropRect; MOVE_MODE drags only when it did.
     */
    private boolean insideCrop = true;
    /**
     * Preferred crop size in dp; it sets both the starting size and the aspect ratio kept when
     * updateRects shrinks the crop.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Edges from the last onLayout, read by the wide-image branch of updateRects; they stay 0
     * until the first layout.
     */
    private int viewBottom;
    private int viewRight;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Renders this view in a software layer on API 11 and later; any exception there is only
     * printed, so the frame drawable is still created.
     */
    @SuppressLint("NewApi")
	private void init(Context context) {
        this.context = context;
    	try {
	    	if(Build.VERSION.SDK_INT >= 11) {
		        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
		} catch(Exception e) {
			e.printStackTrace();
		}
        cropFrame = new CropFrameDrawable(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewRight = right;
        viewBottom =  bottom;

        super.onLayout(changed, left, top, right, bottom);

    }

    public void setImage(Drawable drawable, int imageWidth, int imageHeight) {
        this.drawable = drawable;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        // This makes the coming draw refit the new image and reset cropRect.
        needLayout = true;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The finger count is tracked before the action is handled. Going back to one finger
        // reloads lastX and lastY, so the next move is measured from here and not from where the
        // earlier finger stopped, which would make the rectangle jump.
        if (event.getPointerCount() > 1) {
            if (touchState == 1) {
                touchState = 2;
            } else if (touchState == 2) {
                touchState = 3;
            }
        } else {
            if (touchState == 2 || touchState == 3) {
                lastX = event.getX();
                lastY = event.getY();
            }
            touchState = 1;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                int state = getHandleAt((int) lastX, (int) lastY);
                activeHandle = state;

                insideCrop = cropRect.contains((int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState != 3) {
                    if (touchState == 1) {
                        // Deltas are truncated toward zero while lastX and lastY still advance to
                        // the exact position, so a finger moving 0.6 px per event changes nothing.
                        int dx = (int)(event.getX() - lastX);
                        int dy = (int)(event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();

                        if (dx != 0 || dy != 0) {
                            switch (activeHandle) {
                                // Top-left corner. The step is taken only if both sides stay
                                // longer than MIN_CROP_SIZE and the corner stays strictly inside
                                // imageBounds; otherwise the whole step, dx and dy together, is
                                // dropped. E.g. with MIN_CROP_SIZE 200 px and right at 600, left
                                // may reach at most 399.
                                case LEFT_EDGE_HANDLE:
                                    if (cropRect.top + dy < cropRect.bottom - MIN_CROP_SIZE &&
                                            cropRect.left + dx < cropRect.right - MIN_CROP_SIZE &&
                                            cropRect.left + dx > imageBounds.left && cropRect.top + dy > imageBounds.top) {
                                        cropRect.set(cropRect.left + dx, cropRect.top + dy, cropRect.right, cropRect.bottom);
                                    }
                                    break;

                                // Top-right corner, under the same size and bounds rules.
                                case RIGHT_EDGE_HANDLE:
                                    if (cropRect.top + dy < cropRect.bottom - MIN_CROP_SIZE &&
                                            cropRect.right + dx > cropRect.left + MIN_CROP_SIZE &&
                                            cropRect.right + dx < imageBounds.right &&
                                            cropRect.top + dy > imageBounds.top) {
                                        cropRect.set(cropRect.left, cropRect.top + dy, cropRect.right + dx, cropRect.bottom);
                                    }
                                    break;

                                // Bottom-left corner; a step that would break any rule is dropped
                                // whole.
                                case BOTTOM_LEFT_HANDLE:
                                    if (cropRect.left + dx < cropRect.right - MIN_CROP_SIZE &&
                                            cropRect.bottom + dy > cropRect.top + MIN_CROP_SIZE &&
                                            cropRect.bottom + dy < imageBounds.bottom &&
                                            cropRect.left + dx > imageBounds.left) {
                                        cropRect.set(cropRect.left + dx, cropRect.top, cropRect.right,
                                                cropRect.bottom + dy);
                                    }
                                    break;

                                // Bottom-right corner; no edge-handle constant exists for it, so
                                // the mode constant is matched directly.
                                case BOTTOM_RIGHT_HANDLE_MODE:
                                    if (cropRect.right + dx > cropRect.left + MIN_CROP_SIZE &&
                                            cropRect.bottom + dy > cropRect.top + MIN_CROP_SIZE &&
                                            cropRect.right + dx < imageBounds.right &&
                                            cropRect.bottom + dy < imageBounds.bottom) {
                                        cropRect.set(cropRect.left, cropRect.top, cropRect.right + dx, cropRect.bottom + dy);
                                    }
                                    break;


                                // Moving clamps instead of rejecting: if a side would pass
                                // imageBounds, the delta becomes the distance to the edge in the
                                // direction of travel. E.g. imageBounds.left 40, cropRect.left 50
                                // and dx -30 give dx -10, so the rectangle lands flush at 40.
                                case MOVE_MODE:
                                    if (insideCrop) {
                                        if (cropRect.left + dx < imageBounds.left ||
                                                cropRect.right + dx > imageBounds.right) {
                                            if (dx < 0) {
                                                dx = imageBounds.left - cropRect.left;
                                            } else {
                                                dx = imageBounds.right - cropRect.right;
                                            }
                                        }

                                        if (cropRect.top + dy < imageBounds.top ||
                                                cropRect.bottom + dy > imageBounds.bottom) {
                                            if (dy < 0) {
                                                dy = imageBounds.top - cropRect.top;
                                            } else {
                                                dy = imageBounds.bottom - cropRect.bottom;
                                            }
                                        }

                                        cropRect.offset(dx, dy);
                                    }
                                    break;
                            }

                            // The redraw happens only after a nonzero delta; updateRects then
                            // copies cropRect into the frame's bounds.
                            invalidate();
                        }
                    }
                }
                break;

            // Lifting a second finger drops the grab, so the remaining finger moves nothing until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                activeHandle = NONE_MODE;
                break;
        }

        return true;
    }

    /**
     * Zones are tested in this order: top-left, top-right, bottom-left, bottom-right, then the
     * interior for MOVE_MODE, else OUTSIDE_MODE. Each corner zone is getInset() wide and
     * getInsetWidth() tall, measured inward from the frame bounds, so a touch on a corner resizes
     * rather than moves.
     */
    public int getHandleAt(int x, int y) {
        return cropFrame.getBounds().left <= x &&
                x < cropFrame.getBounds().left + cropFrame.getInset() &&
                cropFrame.getBounds().top <= y &&
                y < cropFrame.getBounds().top + cropFrame.getInsetWidth() ? LEFT_HANDLE_MODE :
                cropFrame.getBounds().right - cropFrame.getInset() <= x &&
                        x < cropFrame.getBounds().right &&
                        cropFrame.getBounds().top <= y &&
                        y < cropFrame.getBounds().top + cropFrame.getInsetWidth() ? RIGHT_HANDLE_MODE :
                        cropFrame.getBounds().left <= x &&
                                x < cropFrame.getBounds().left + cropFrame.getInset() &&
                                cropFrame.getBounds().bottom - cropFrame.getInsetWidth() <= y &&
                                y < cropFrame.getBounds().bottom ? BOTTOM_LEFT_HANDLE_MODE :
                                cropFrame.getBounds().right - cropFrame.getInset() <= x &&
                                        x < cropFrame.getBounds().right &&
                                        cropFrame.getBounds().bottom - cropFrame.getInsetWidth() <= y &&
                                        y < cropFrame.getBounds().bottom ? BOTTOM_RIGHT_HANDLE_MODE :
                                        cropFrame.getBounds().contains(x, y) ? MOVE_MODE : OUTSIDE_MODE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Don't crash if the drawable doesn't have an intrinsic size
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        // Refits if needed, then pushes the current rectangles into the drawable and frame bounds
        // before drawing.
        updateRects();

        // Draw the image
        drawable.draw(canvas);

        // Dim the image where it's outside the crop view
        canvas.save();
        // With cropRect clipped away, the fill darkens only the surroundings; save and restore
        // keep this clip off the frame drawn next.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();

        // Draw the crop frame
        cropFrame.draw(canvas);

    }

    protected void updateRects() {
        // The rectangles are computed once after a new image is set
        if (needLayout) {
            // Calculate the bounds for our displayed image
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int displayLeft, displayTop, displayRight, displayBottom;
            // A wider image fills the width between the margins, is centred on the view bottom and
            // then lifted by BOTTOM_OFFSET. E.g. at density 2 (MARGIN 32, BOTTOM_OFFSET 100), an
            // 800x400 image in a view with right 1080 and bottom 1920 gets top 660, right 1048 and
            // bottom 400*1048/800+660 = 1184.
            if (width > height) {
                displayLeft = MARGIN;
                displayTop = (viewBottom - height) / 2 - BOTTOM_OFFSET;
                displayRight = viewRight - MARGIN;
                displayBottom = height * displayRight / width + displayTop;
            } else {
                // A taller or square image fills the width and scales the height. E.g. 400x1200 in
                // a 1080x1600 view with MARGIN 32 gets bottom 3080, which is over 1568, so bottom
                // becomes 1568, left (1080-512)/2 = 284 and right 796.
                displayLeft = MARGIN;
                displayTop = MARGIN;
                displayRight = getWidth() - MARGIN;
                displayBottom = height * (displayRight - displayLeft) / width + displayTop;
                if (displayBottom > getHeight() - MARGIN) {
                    // Too tall for the view: fit the height and centre the narrower image.
                    displayBottom = getHeight() - MARGIN;
                    displayLeft = (getWidth() - width * (displayBottom - displayTop) / height) / 2;
                    displayRight = getWidth() - displayLeft;
                }
            }
            displayRect.set(displayLeft, displayTop, displayRight, displayBottom);

            imageBounds.set(displayRect);

            // Calculate the size and position for the crop rectangle
            int cropLeft, cropTop, cropWidth, cropHeight;

            // The starting crop is the preferred size in pixels, shrunk to the display area with
            // its aspect kept. E.g. 600x300 dp at density 2 is 1200x600, which a width of 1016
            // turns into 1016x508. Each shrink divides by imageWidth or imageHeight, so those must
            // be nonzero then.
            cropWidth = dpToPx(context, imageWidth);
            cropHeight = dpToPx(context, imageHeight);

            if (cropWidth > displayRect.width()) {
                cropWidth = displayRect.width();
                cropHeight = (cropWidth * imageHeight) / imageWidth;
            }

            if (cropHeight > displayRect.height()) {
                cropHeight = displayRect.height();
                cropWidth = (cropHeight * imageWidth) / imageHeight;
            }
            cropLeft =  displayRect.left + (displayRect.width() - cropWidth) / 2;
            cropTop = displayRect.top + (displayRect.height() - cropHeight) / 2;

            cropRect.set(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);

            needLayout = false;
        }

        // This runs on every draw, so the changes onTouchEvent makes to cropRect reach the frame
        // here.
        drawable.setBounds(imageBounds);
        cropFrame.setBounds(cropRect);
    }

    /**
     * Crops the source image to the region defined by displayRect and cropRect.
     */
    public Bitmap getCropImage() {
        // Only the image is drawn, with no dimming or frame, into a view-sized bitmap, so
        // cropRect's view coordinates index it directly; RGB_565 drops alpha. This needs a
        // laid-out view, a drawable, and a cropRect inside the view, or createBitmap throws.
        Bitmap viewImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(viewImage);
        drawable.draw(canvas);

        Matrix m = new Matrix();
        // The copied region is scaled by displayRect width over imageBounds width.
        float s = (float)displayRect.width() / (float)imageBounds.width();
        m.postScale(s, s);

        Bitmap rotated = Bitmap.createBitmap(viewImage, cropRect.left, cropRect.top,
                cropRect.width(), cropRect.height(), m, true);
        // The full-view bitmap is freed once the region has been copied out.
        viewImage.recycle();

        return rotated;
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 33 dp at density 1.5
        // is 49.5 + 0.5, giving 50.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
