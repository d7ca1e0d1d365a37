/*
 * Draws one animated picture per frame. Each draw call hands the time to an AnimateDataThread,
 * which synchronously rewrites the shared dstRect and paint. The bitmap is then drawn either
 * clipped to the screen or through a scale, translate and rotate matrix. dstRect and paint are
 * created here and passed to the data thread, so both classes always work on the same objects.
 */
package com.android.maqi.lib.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.loader3.Logger;

/**
 * 动画绘制类
 */
public class AnimateDrawer
{
	public Rect dstRect;
	private Rect srcRect;
	private AnimateDataThread animateThread;
	private Paint paint;
	private Matrix matrix;
	private int screenWidth;
	private int screenHeight;

	public AnimateDrawer(FrameData frameData, int screenWidth, int screenHeight)
	{
		try
		{
			this.screenHeight = screenHeight;
			this.screenWidth = screenWidth;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			srcRect = new Rect();
			dstRect = new Rect();
			// Off-screen placeholder used until the first run overwrites it.
			dstRect.set(-1, -1, 0, 0);
			animateThread = new AnimateDataThread(frameData, dstRect, paint);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void draw(Canvas canvas, Bitmap bitmap, int t)
	{
		animateThread.setCurrentTime(t);
		// run is called directly, so the rect and alpha are updated on the drawing thread before
		// they are used.
		animateThread.run();
		int[] rotatePoint = animateThread.getRotatePoint();
		if (animateThread.visible)
		{
			if (rotatePoint == null)
			{
				if (clipBitmap(bitmap)) canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			} else
			{
				if (matrix == null)
				{
					matrix = new Matrix();
				}
				// Scales the bitmap to the rect size, for example a 100 px bitmap in a 200 px rect
				// gives 2. It is then moved to left/top and rotated about the absolute point.
				// setScale resets the reused matrix, so transforms never pile up.
				float x = (float) dstRect.width() / (float) bitmap.getWidth();
				float y = (float) dstRect.height() / (float) bitmap.getHeight();
				matrix.setScale(x, y);
				
				Logger.log("MoveAnimate--dst.left:"+dstRect.left+"--src.top:"+srcRect.top);
				matrix.postTranslate(dstRect.left, dstRect.top);
				matrix.postRotate(animateThread.getRotateAngle(), rotatePoint[0], rotatePoint[1]);
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}

	/**
	 * Maps the on-screen part of dstRect back to bitmap pixels, then clamps dstRect to the screen.
	 * It returns false when the rect lies fully outside. The source edges must be computed before
	 * dstRect is clamped. The clamping does not carry over, because run rewrites the rect on every
	 * frame.
	 */
	private boolean clipBitmap(Bitmap bitmap)
	{
		boolean draw = false;
		if (dstRect.left <= 0)
		{
			// Example: left -50, width 200, bitmap width 100 gives src.left = 50*100/200 = 25.
			srcRect.left = (int) (((float) (-dstRect.left * bitmap.getWidth())) / (float) dstRect.width());
		} else
		{
			srcRect.left = 0;
		}
		if (dstRect.left <= screenWidth && dstRect.right >= 0)
		{
			if (dstRect.right >= screenWidth)
			{
				srcRect.right = (int) (((float) ((screenWidth - dstRect.left) * bitmap.getWidth())) / (float) dstRect.width());
			} else
			{
				// Without right clipping this reduces to the full bitmap width.
				srcRect.right = (int) (((float) (dstRect.width() * bitmap.getWidth())) / (float) dstRect.width());
			}
			if (dstRect.top < 0)
			{
				srcRect.top = (int) (((float) (-dstRect.top * bitmap.getHeight())) / (float) dstRect.height());
			} else
			{
				srcRect.top = 0;
			}
			if (dstRect.top <= screenHeight && dstRect.bottom >= 0)
			{
				if (dstRect.bottom > screenHeight)
				{
					srcRect.bottom = (int) (((float) ((screenHeight - dstRect.top) * bitmap.getHeight())) / (float) dstRect
							.height());
				} else
				{
					srcRect.bottom = (int) (((float) (dstRect.height() * bitmap.getHeight())) / (float) dstRect.height());
				}
				if (dstRect.left <= 0)
				{
					dstRect.left = 0;
				}
				if (dstRect.left <= screenWidth && dstRect.right >= 0)
				{
					if (dstRect.right >= screenWidth)
					{
						dstRect.right = screenWidth;
					}
					if (dstRect.top < 0)
					{
						dstRect.top = 0;
					}
					if (dstRect.top <= screenHeight && dstRect.bottom >= 0)
					{
						if (dstRect.bottom > screenHeight)
						{
							dstRect.bottom = screenHeight;
						}
						draw = true;
					}
				}
			}
		}
		return draw;
	}
}
