/*
 * Precomputes spline lookup tables and supplies the viscous-fluid easing curve that
 * DualAxisScroller falls back to when no interpolator is given.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.animation.Interpolator;

public class FluidInterpolators {

  private static float decelerationRate;

  // Control point weights of the spline curve.
  private static final float START_TENSION = 0.5f;
  private static final float P1 = 0.175f;
  private static final float P2 = 0.35000002f;

  private static final float[] splinePositions;
  private static final float[] splineTimes;
  static {
    // Computed only from fixed constants, so it is the same on every run.
    decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    splinePositions = new float[101];
    splineTimes = new float[101];
    float minX = 0.0f;
    float minY = 0.0f;
    // For each of 100 evenly spaced targets i/100, one bisection finds the curve parameter where
    // one cubic reaches the target, and a second cubic is then evaluated at that parameter. minX
    // and minY are not reset, so each search starts from the lower bound left by the previous,
    // smaller target.
    for (int i = 0; i < 100; i++) {
      final float alpha = (float) i / 100;

      float xMax = 1.0f;
      float x, tx, coef;
      while (true) {
        x = minX + (xMax - minX) / 2.0f;
        coef = 3.0f * x * (1.0f - x);
        tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
        // Stops once within 1E-5 of the target. Otherwise it halves the interval toward the side
        // that contains the target.
        if (Math.abs(tx - alpha) < 1E-5) break;
        if (tx > alpha) xMax = x;
        else minX = x;
      }
      splinePositions[i] = coef * ((1.0f - x) * START_TENSION + x) + x * (x * x);

      float yMax = 1.0f;
      float y, dy;
      while (true) {
        y = minY + (yMax - minY) / 2.0f;
        coef = 3.0f * y * (1.0f - y);
        dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y;
        if (Math.abs(dy - alpha) < 1E-5) break;
        if (dy > alpha) yMax = y;
        else minY = y;
      }
      splineTimes[i] = coef * ((1.0f - y) * P1 + y * P2) + y * (y * y);
    }
    // The last entry of each table is pinned to exactly 1 so that both curves end at full
    // progress.
    splinePositions[100] = splineTimes[100] = 1.0f;
  }

  static class ViscousFluidInterpolator implements Interpolator {
    /** Controls the viscous fluid effect (how much of it). */
    private static final float VISCOUS_FLUID_SCALE = 8.0f;

    private static final float VISCOUS_FLUID_NORMALIZE;
    private static final float VISCOUS_FLUID_OFFSET;
    static {
      // normalizes the curve so that viscousFluid(1.0) maps to 1.0
      VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
      // account for very small floating-point error
      VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
    }

    /**
     * Input is scaled by 8. Below 1 it follows x - (1 - e^-x). Above 1 it rises from 1/e toward 1
     * as 1 - e^(1-x). The two branches meet at 1/e, so the curve is continuous. Example: input 0.1
     * scales to 0.8, giving 0.8 - 0.551 = 0.249.
     */
    private static float viscousFluid(float x) {
      x *= VISCOUS_FLUID_SCALE;
      if (x < 1.0f) {
        x -= (1.0f - (float)Math.exp(-x));
      } else {
        float start = 0.36787944117f;   // 1/e == exp(-1)
        x = 1.0f - (float)Math.exp(1.0f - x);
        x = start + x * (1.0f - start);
      }
      return x;
    }

    @Override
    public float getInterpolation(float input) {
      // Example: input 0.5 scales to 4, giving 0.368 + 0.950 * 0.632 ≈ 0.969. So half the time
      // covers about 97% of the distance, which means the motion slows sharply toward the end.
      final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
      // An input of 0 yields exactly 0 and skips the offset, so the curve starts at 0. Positive
      // values get the offset, so an input of 1 lands on exactly 1.
      if (interpolated > 0) {
        return interpolated + VISCOUS_FLUID_OFFSET;
      }
      return interpolated;
    }
  }
}
