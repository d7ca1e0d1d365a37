/*
 * Works out, for one time value, the position, size, opacity and rotation of one animated picture
 * from its list of keyframes, and writes the result into a Rect and Paint owned by the caller. The
 * caller sets the time and then calls run() directly (AnimateDrawer does this on its own thread),
 * so no new thread is started. A time that matches a keyframe exactly copies that keyframe. A time
 * between two keyframes is linearly interpolated. The caller then reads visible, wasHidden and the
 * rotation getters.
 */
package com.android.maqi.lib.media;

import android.graphics.Paint;
import android.graphics.Rect;

import com.android.maqi.lib.bean.AnimateData;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.loader3.Logger;

import java.util.List;

public class AnimateDataThread extends Thread {
	private List<AnimateData> animates;
	private Paint paint;
	/**
	 * First and last keyframe times. The bracketing search in run expects the keyframes to be
	 * sorted by stime.
	 */
	private float startTime, endTime;
	private int currentTime;
	private Rect bounds;
	private int animateCount;
	private AnimateData currentData;
	private int opacity;
	private int left, top, width, height;
	private int rotateAngle;
	private int[] rotatePoint;
	private String picName;
	private final String logTag = "AnimationDataThread--";
	private boolean running = true;
	/**
	 * Read by the drawer after each run to decide whether to draw. wasHidden lets a zero-opacity
	 * state be drawn exactly once.
	 */
	public boolean visible = false;
	public boolean wasHidden = true;

	public AnimateDataThread(FrameData frameData, Rect bounds, Paint paint) {
		super();
		this.bounds = bounds;
		this.paint = paint;
		loadAnimate(frameData);
	}

	/**
	 * 加载单个数据帧数据
	 */
	private void loadAnimate(FrameData frameData) {

		// The keyframe list must not be empty, or get(0) throws.
		animates = frameData.getAnimate();
		picName = frameData.getPic();
		animateCount = animates.size();
		startTime = animates.get(0).getStime();
		endTime = animates.get(animates.size() - 1).getStime();
	}

	public void setCurrentTime(int t) {
		currentTime = t;
	}

	public int getRotateAngle() {
		return rotateAngle;
	}

	public int[] getRotatePoint() {
		return rotatePoint;
	}

	@Override
	public void run() {
		super.run();
		// After the last keyframe the picture is hidden. Before the first one nothing is
		// recomputed, so the previous values (zeros at first) are written out again below.
		if (currentTime > endTime) {
			running = false;
			visible = false;
		} else if (currentTime >= startTime) {
			visible = true;
			AnimateData first = null, last = null;
			// An exact match only records currentData and keeps scanning. For stimes 0, 10, 20 and
			// time 15, i=2 brackets it with last=index 1 (earlier) and first=index 2 (later).
			for (int i = 0; i < animateCount; i++) {
				if (animates.get(i).getStime() == currentTime) {
					currentData = animates.get(i);
				} else if (i > 0
						&& animates.get(i - 1).getStime() <= currentTime
						&& animates.get(i).getStime() > currentTime) {
					first = animates.get(i);
					last = animates.get(i - 1);
					break;
				}
			}
			if (currentData != null) {
				opacity = currentData.getOpacity();
				left = currentData.getX();
				top = currentData.getY();
				width = currentData.getW();
				height = currentData.getH();
				rotateAngle = currentData.getRotateAngle();
				// The rotation point is stored in absolute coordinates: the keyframe offset plus
				// the current left/top.
				if (rotateAngle != 0) {
					int rx = currentData.getRotateX1();
					int ry = currentData.getRotateY1();
					if (rotatePoint == null) {
						rotatePoint = new int[2];
					}
					rotatePoint[0] = left + rx;
					rotatePoint[1] = top + ry;
				}
			} else {
				// The divisor is never zero, since the later keyframe time is strictly greater
				// than the earlier one. Example: times 10 and 20 at time 15 give 0.5, so x going
				// from 100 to 200 becomes 150.
				float interpolater = ((float) (currentTime - last.getStime()))
						/ (float) (first.getStime() - last.getStime());
				opacity = (int) (last.getOpacity() + (first.getOpacity() - last
						.getOpacity()) * interpolater);
				left = (int) (last.getX() + (first.getX() - last.getX())
						* interpolater);
				top = (int) (last.getY() + (first.getY() - last.getY())
						* interpolater);
				width = (int) (last.getW() + (first.getW() - last.getW())
						* interpolater);
				height = (int) (last.getH() + (first.getH() - last.getH())
						* interpolater);
				rotateAngle = (int) (last.getRotateAngle() + (first
						.getRotateAngle() - last.getRotateAngle())
						* interpolater);
				if (rotateAngle != 0) {
					int rx = last.getRotateX1()
							+ (int) ((first.getRotateX1() - last.getRotateX1()) * interpolater);
					int ry = last.getRotateY1()
							+ (int) ((first.getRotateY1() - last.getRotateY1()) * interpolater);
					if (rotatePoint == null) {
						rotatePoint = new int[2];
					}
					rotatePoint[0] = left + rx;
					rotatePoint[1] = top + ry;
				} else {
					rotatePoint = null;
				}
			}

			// 判断当前透明度，透明度为零时只在第一次绘制
			if (opacity != 0) {
				wasHidden = true;
				visible = true;
			} else {
				if (wasHidden) {
					wasHidden = false;
					visible = true;
				} else {
					visible = false;
				}
			}
		}
		// Applied on every call, even outside the keyframe range.
		paint.setAlpha(opacity);
		// 更新矩形区域
		bounds.set(left, top, left + width, top + height);
		// Cleared so the next call cannot reuse a stale exact match.
		currentData = null;
		Logger.log(logTag + "picname=" + picName + "left=" + left + ",top="
				+ top + ",count=" + currentTime + ",right=" + (left + width)
				+ ",bottome" + (top + height) + "  A=" + opacity);
	}
}
