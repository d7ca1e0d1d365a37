package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * This class encapsulates scrolling. The duration of the scroll represents the amount of time
 * needed to smoothly bring the control to the desired location.
 */
public class DualAxisScroller {

  /**
   * Both axes are always started together. In mode 0 (startScroll) they share one interpolated
   * clock; in mode 1 (fling) each axis steps through its own phases and may finish on a different
   * frame.
   */
  private final AxisScroller horizontalAxis;
  private final AxisScroller verticalAxis;
  private Interpolator interpolator;
  private final boolean flywheel;

  private int mode;

  public DualAxisScroller(Context context) {
    this(context, null);
  }

  public DualAxisScroller(Context context, Interpolator interpolator) {
    this(context, interpolator, true);
  }

  /**
   * Creates a scroller.
   *
   * @param context The context of this application.
   *
   * @param interpolator The scroller uses a "viscous fluid" scrolling interpolator by default.
   *          Callers can use this parameter to provide a different interpolator.
   * @param flywheel If true, successive fling motions will keep on increasing scroll speed.
   */
  public DualAxisScroller(Context context, Interpolator interpolator, boolean flywheel) {
    // A null interpolator falls back to the viscous fluid curve, so computeScrollOffset never sees
    // a null interpolator.
    if (interpolator == null) {
      this.interpolator = new FluidInterpolators.ViscousFluidInterpolator();
    } else {
      this.interpolator = interpolator;
    }
    this.flywheel = flywheel;
    horizontalAxis = new AxisScroller(context);
    verticalAxis = new AxisScroller(context);
  }


  void setInterpolator(Interpolator interpolator) {
    if (interpolator == null) {
      this.interpolator = new FluidInterpolators.ViscousFluidInterpolator();
    } else {
      this.interpolator = interpolator;
    }
  }

  /**
   * Each axis starts with finished = true, so a new scroller reports finished until startScroll or
   * a fling begins.
   */
  public final boolean isFinished() {
    return horizontalAxis.finished && verticalAxis.finished;
  }


  public final int getCurrY() {
    return verticalAxis.current;
  }

  /**
   * Call this when you want to know the new location. If it returns true, the animation is not
   * yet finished.
   */
  public boolean computeScrollOffset() {
    if (isFinished()) {
      return false;
    }

    switch (mode) {
      case 0:
        long time = AnimationUtils.currentAnimationTimeMillis();
        // Any scroller can be used for time, since they were started simultaneously
        long elapsedTime = time - horizontalAxis.startTime;

        final int duration = horizontalAxis.duration;
        // Example: duration 250 ms and 100 ms elapsed gives q = 0.4 before interpolation. Once
        // elapsed reaches duration, abortAnimation snaps both axes to finalPosition, so the last
        // frame lands exactly on the target.
        if (elapsedTime < duration) {
          float q = (float) (elapsedTime) / duration;

          q = interpolator.getInterpolation(q);

          horizontalAxis.updateCurrent(q);
          verticalAxis.updateCurrent(q);
        } else {
          abortAnimation();
        }
        break;

      case 1:
        // updateScroll returns false once the current phase's time has run out. advance then tries
        // to start the next phase, and the axis finishes only when no phase follows.
        if (!horizontalAxis.finished) {
          if (!horizontalAxis.updateScroll()) {
            if (!horizontalAxis.advance()) {
              horizontalAxis.finish();
            }
          }
        }

        if (!verticalAxis.finished) {
          if (!verticalAxis.updateScroll()) {
            if (!verticalAxis.advance()) {
              verticalAxis.finish();
            }
          }
        }

        break;
    }

    // This is true even on the frame where the scroll just finished; the next call returns false.
    return true;
  }

  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    mode = 0;

    horizontalAxis.startScroll(startX, dx, duration);
    verticalAxis.startScroll(startY, dy, duration);
  }

  public void fling(int startX, int startY, int velocityX, int velocityY,
      int minX, int maxX, int minY, int maxY) {
    flingWithOverscroll(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
  }
  /**
   * Start scrolling based on a fling gesture. The distance travelled will depend on the initial
   * velocity of the fling.
   *
   * @param startX Starting point of the scroll (X)
   * @param startY Starting point of the scroll (Y)
   * @param velocityX Initial velocity of the fling (X) measured in pixels per second.
   * @param velocityY Initial velocity of the fling (Y) measured in pixels per second.
   * @param minX Minimum X value. The scroller will not scroll past this
   *            point unless overX > 0. If overfling is allowed, it will use minX as
   *            a springback boundary.
   * @param maxX Maximum X value. The scroller will not scroll past this
   *            point unless overX > 0. If overfling is allowed, it will use maxX as
   *            a springback boundary.
   * @param minY Minimum Y value. The scroller will not scroll past this
   *            point unless overY > 0. If overfling is allowed, it will use minY as a
   *            springback boundary.
   * @param maxY Maximum Y value. The scroller will not scroll past this
   *            point unless overY > 0. If overfling is allowed, it will use maxY as a
   *            springback boundary.
   * @param overX Overfling range. If > 0, horizontal overfling in either direction
   *            will be possible.
   * @param overY Overfling range. If > 0, vertical overfling in either direction
   *            will be possible.
   */
  public void flingWithOverscroll(int startX, int startY, int velocityX, int velocityY,
      int minX, int maxX, int minY, int maxY, int overX, int overY) {
    // Continue a scroll or fling in progress
    if (flywheel && !isFinished()) {
      float oldVelocityX = horizontalAxis.currVelocity;
      float oldVelocityY = verticalAxis.currVelocity;
      // Velocities add only when both axes keep their sign, e.g. 1200 plus 800 gives 2000.
      // Math.signum(0) is 0, so a zero velocity matches only a zero old velocity.
      if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
          Math.signum(velocityY) == Math.signum(oldVelocityY)) {
        velocityX += oldVelocityX;
        velocityY += oldVelocityY;
      }
    }

    mode = 1;
    horizontalAxis.fling(startX, velocityX, minX, maxX, overX);
    verticalAxis.fling(startY, velocityY, minY, maxY, overY);
  }

  /**
   * Stops the animation. Call those functions if the animation is not finished, i.e. the function
   * computeScrollOffset returns true.
   */
  public void abortAnimation() {
    horizontalAxis.finish();
    verticalAxis.finish();
  }

  /**
   * Tries to determine whether this scroller is going in the same direction as the
   * XY delta specified.
   *
   * @param velX X velocity
   * @param velY Y velocity
   * @return true if this scroller is scrolling in the same direction as the given velocities.
   */
  public boolean isScrollingInDirection(float velX, float velY) {
    // Direction comes from the current phase's start and finalPosition, not from the live
    // velocity. A finished scroller never counts as moving in any direction.
    final int dx = horizontalAxis.finalPosition - horizontalAxis.start;
    final int dy = verticalAxis.finalPosition - verticalAxis.start;
    return !isFinished() && Math.signum(velX) == Math.signum(dx) &&
        Math.signum(velY) == Math.signum(dy);
  }

  /**
   * One axis of motion. state 0 is the spline fling, 1 a cubic spring back to an edge, and 2 a
   * constant-deceleration bounce past an edge.
   */
  static class AxisScroller {
    private int state = 0;

    private int start;
    private int finalPosition;
    private int distance;
    private int duration;
    private int current;
    private int velocity;
    private float currVelocity;
    private long startTime;
    private float friction = ViewConfiguration.getScrollFriction();
    private float acceleration;
    private boolean finished = true;

    /**
     * We use a completely arbitrary formula to calculate an 'acceleration' given a scroll
     * distance.
     *
     * @param velocity Value whose sign gives the direction of the motion
     *
     * @return An appropriately signed acceleration value
     */
    private static float getDeceleration(int velocity) {
      // The sign is always opposite to the motion, and the size is fixed at 2000 px/s². A zero
      // input gives +2000.
      return velocity > 0 ? -2000.0f : 2000.0f;
    }

    /*
     * Modifies the duration to the duration it takes to get from start to newFinal using the
     * spline interpolation. The previous duration was needed to get to oldFinal.
     */
    private void adjustDuration(int start, int oldFinal, int newFinal) {
      // x is the fraction of the full spline distance still reachable. splineTimes turns it into a
      // time fraction, e.g. old 1000 and new 250 give x = 0.25, which reads between
      // splineTimes[25] and [26]. When x >= 1 the duration is unchanged.
      final int oldDistance = oldFinal - start;
      final int newDistance = newFinal - start;
      final float x = Math.abs((float) newDistance / oldDistance);
      final int index = (int) (NB_SAMPLES * x);
      if (index < NB_SAMPLES) {
        final float xInf = (float) index / NB_SAMPLES;
        final float xSup = (float) (index + 1) / NB_SAMPLES;
        final float tInf = splineTimes[index];
        final float tSup = splineTimes[index + 1];
        duration *= (tInf + (x - xInf) / (xSup - xInf) * (tSup - tInf));
      }
    }

    void startScroll(int start, int distance, int duration) {
      // current is not reset here; updateCurrent sets it on the first computeScrollOffset.
      finished = false;

      this.start = start;
      finalPosition = start + distance;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      this.duration = duration;
      acceleration = 0f;
      velocity = 0;
    }


    void finish() {
      // Snapping to finalPosition means an aborted scroll always reports its target, never an
      // intermediate position.
      current = finalPosition;
      finished = true;
    }

    /**
     * Updates the current offset of a plain scroll from the interpolated fraction q.
     */
    void updateCurrent(float q) {
      // Example: start 100, final 300, q 0.5 gives 200. An interpolator returning q above 1 moves
      // past finalPosition.
      int newX = start + Math.round(q * (finalPosition - start));
      current = newX;
    }

    // Springs back from start to finalPosition along a cubic curve.
    private void startDeceleration(int start, int finalPosition, int currentPosition) {
      finished = false;
      state = 1;

      this.start = start;
      this.finalPosition = finalPosition;

      // From d = a·t²/2, the duration is t = sqrt(2d/|a|). Example: dist 200 and acceleration
      // -2000 give sqrt(0.2) s, about 447 ms. A dist of 0 gives duration 0.
      final int dist = start - finalPosition;
      acceleration = getDeceleration(dist);
      velocity = -dist;
      distance = Math.abs(dist);
      duration = (int) (1000.0 * Math.sqrt(-2.0 * dist / acceleration));
    }

    void fling(int start, int velocity, int min, int max, int over) {
      // distance holds the overscroll range here. Later phases read it as the farthest a bounce
      // may travel.
      distance = over;
      finished = false;
      this.velocity = velocity;
      this.currVelocity = velocity;
      // These are cleared so that a zero velocity ends with duration 0 and finalPosition equal to
      // start.
      splineDuration = 0;
      duration = 0;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      this.start = start;
      current = start;
      // A start outside [min, max] skips the spline and goes straight to the edge handling.
      if (start > max || start < min) {
        startAfterEdge(start, min, max, velocity);
        return;
      }
      state = 0; // SPLINE;
      double totalDistance = 0.0;

      if (velocity != 0) {
        splineDuration = getSplineFlingDuration(velocity);
        totalDistance = getSplineFlingDistance(velocity);
        duration = splineDuration;
      }

      // The spline distance is unsigned, so the direction comes from the velocity's sign.
      splineDistance = (int) (totalDistance * Math.signum(velocity));
      finalPosition = start + splineDistance;

      // Adjust ending positions if we hit edges
      if (finalPosition < min) {
        // Clamping shortens duration but leaves splineDuration whole. advance relies on duration <
        // splineDuration to tell that the fling hit an edge.
        adjustDuration(start, finalPosition, min);
        finalPosition = min;
      }

      if (finalPosition > max) {
        adjustDuration(start, finalPosition, max);
        finalPosition = max;
      }
    }

    private double getSplineDeceleration(int velocity) {
      // l = ln(INFLEXION·|v| / (friction·physicalCoeff)). Every caller passes a non-zero velocity,
      // so the log stays finite.
      return Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
    }

    private double getSplineFlingDistance(int velocity) {
      final double l = getSplineDeceleration(velocity);
      final double decelMinusOne = decelerationRate - 1.0;
      // The distance is friction·physicalCoeff·exp(rate/(rate-1)·l), and the duration below is
      // 1000·exp(l/(rate-1)) ms.
      return friction * physicalCoeff * Math.exp(decelerationRate / decelMinusOne * l);
    }

    private int getSplineFlingDuration(int velocity) {
      final double l = getSplineDeceleration(velocity);
      final double decelMinusOne = decelerationRate - 1.0;
      return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    private void fitOnBounceCurve(int start, int end, int velocity) {
      // Simulate a bounce that started from edge
      // going to end position
      final float durationToApex = -velocity / acceleration;
      final float velocitySquared = velocity * velocity;
      final float distanceToApex = velocitySquared / 2.0f / Math.abs(acceleration);
      final float distanceToEdge = Math.abs(end - start);
      final float totalDuration = (float) Math.sqrt(
          2.0 * (distanceToApex + distanceToEdge) / Math.abs(acceleration));
      startTime -= (int) (1000.0f * (totalDuration - durationToApex));
      this.start = end;
      this.velocity = (int) (-acceleration * totalDuration);
    }

    // Starts from beyond an edge while moving further away from it: brakes and returns.
    private void onEdgeReached(int start, int edge, int velocity) {
      // With zero velocity, the side of the edge decides which way deceleration points.
      acceleration = getDeceleration(velocity == 0 ? start - edge : velocity);
      fitOnBounceCurve(start, edge, velocity);
      startLimitedDeceleration();
    }

    private void startAfterEdge(int start, int min, int max, int velocity) {
      // Only a start strictly inside the range is rejected; fling calls this only when start lies
      // strictly outside.
      if (start > min && start < max) {
        Log.e("OverScroller", "startAfterEdge called from a valid position");
        finished = true;
        return;
      }
      final boolean positive = start > max;
      final int edge = positive ? max : min;
      final int overDistance = start - edge;
      // Moving further out, or standing still, means braking and then bouncing back.
      boolean keepIncreasing = overDistance * velocity >= 0;
      if (keepIncreasing) {
        onEdgeReached(start, edge, velocity);
      } else {
        final double totalDistance = getSplineFlingDistance(velocity);
        // Moving back toward the range: if the spline would carry past the edge, the fling
        // restarts with bounds widened to include start; otherwise the axis springs back to the
        // edge.
        if (totalDistance > Math.abs(overDistance)) {
          fling(start, velocity, positive ? min : start, positive ? start : max, distance);
        } else {
          startDeceleration(start, edge, velocity);
        }
      }
    }

    /**
     * Decelerates at a constant rate, limited so that the travelled distance does not exceed
     * the available overscroll distance.
     */
    private void startLimitedDeceleration() {
      // brakeDistance = v²/(2|a|). If that exceeds the overscroll range, acceleration is steepened
      // to stop exactly at the range. Example: v 2000, a -2000 brakes over 1000 px; a range of 100
      // gives a = -20000 and a duration of 100 ms.
      final float t =  velocity * velocity / (2.0f * Math.abs(acceleration));
      float brakeDistance = t;
      float sign = Math.signum(velocity);
      if (brakeDistance > distance) {
        acceleration = -sign * velocity * velocity / (distance * 2.0f);
        brakeDistance = distance;
      }
      distance = (int) brakeDistance;
      state = 2; // BOUNCE;
      finalPosition = start +
          (int) (velocity <= 0 ? -brakeDistance : brakeDistance);
      duration = -(int) (1000.0f * velocity / acceleration);
    }

    /**
     * Moves on to the next phase once the current one has ended.
     *
     * @return false if no phase follows, true otherwise.
     */
    boolean advance() {
      // The phase order is: a spline cut at an edge turns into a bounce using the live velocity, a
      // bounce turns into a spring back to where it began, and any other phase ends the axis.
      switch (state)
      {
        case 0: // SPLINE:
          if (duration < splineDuration)
          {
            start = finalPosition;
            velocity = (int) (currVelocity);
            acceleration = getDeceleration(velocity);
            // startTime moves to the end of the previous phase so the next phase starts at its own
            // time zero.
            startTime += duration;
            startLimitedDeceleration();
            break;
          }
          else
          {
            return false;
          }
        case 1: // DECELERATION:
          return false;
        case 2: // BOUNCE:
          startTime += duration;
          startDeceleration(finalPosition, start, 0);
          break;
      }
      // The new phase is evaluated at once so current is valid on this same frame.
      updateScroll();
      return true;
    }

    /**
     * Both tables hold 101 entries: entry i is at fraction i/100, and the last is forced to
     * exactly 1.
     */
    private static final int NB_SAMPLES = 100;

    /**
     * Tension to apply to the start of the fling curve.
     */
    private static final float START_TENSION = 0.5f;

    // Control point weights of the spline curve.
    private static final float P1 = 0.175f;
    private static final float P2 = 0.35000002f;

    private static final float[] splinePositions;
    private static final float[] splineTimes;
    static {
      // For each alpha, bisection solves one cubic Bezier coordinate to within 1e-5, then
      // evaluates the other. splinePositions maps a time fraction to a distance fraction, and
      // splineTimes maps the reverse.
      splinePositions = new float[NB_SAMPLES + 1];
      splineTimes = new float[NB_SAMPLES + 1];
      // minX and minY carry over between iterations because alpha only grows, so the previous
      // solution stays a valid lower bound.
      float minX = 0.0f;
      float minY = 0.0f;
      for (int i = 0; i < NB_SAMPLES; i++) {
        final float alpha = (float) i / NB_SAMPLES;

        float xMax = 1.0f;
        float x, tx, coef;
        while (true) {
          x = minX + (xMax - minX) / 2.0f;
          coef = 3.0f * x * (1.0f - x);
          tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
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
      splinePositions[NB_SAMPLES] = splineTimes[NB_SAMPLES] = 1.0f;
    }

    boolean updateScroll() {
      boolean more;
      final float v;
      float t;
      final long time;
      long currentTime = AnimationUtils.currentAnimationTimeMillis();
      time = currentTime - startTime; // current time in milliseconds. (passed)
      // At time 0 nothing moves yet; there is more to come only if the phase has a positive
      // duration.
      if (time == 0) {
        if (duration > 0) {
          more = true;
        } else {
          more = false;
        }
      } else if (time > duration) {
        // Past the phase's duration, current is left untouched and the caller advances or
        // finishes.
        more = false;
      } else {
      	switch (state) {
        case 0: // SPLINE:
          // Velocity in px/s is slope·splineDistance/splineDuration·1000; e.g. slope 1.5, distance
          // 1200 and 800 ms give 2250. Dividing by splineDuration keeps a spline that was cut at
          // an edge on its original curve.
          float durationRatio = (float) time / splineDuration;
          final int index = (int) (NB_SAMPLES * durationRatio);
          float finalRatio = 1.0f;
          float distanceCoef = 1.f;
          float velocityCoef = 0.f;
          if (index < NB_SAMPLES) {
            float t_inf = (float) index / NB_SAMPLES;
            float t_sup = (float) (index + 1) / NB_SAMPLES;
            float d_inf = splinePositions[index];
            float d_sup = splinePositions[index + 1];
            velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
            finalRatio = d_inf + ((durationRatio - t_inf) * (velocityCoef));
          }
          distanceCoef = finalRatio;
          distanceCoef = distanceCoef * splineDistance;
          velocityCoef = velocityCoef * splineDistance / splineDuration * 1000.0f; // velocity: ms->sec
          double distanceCurrent = distanceCoef;
          double velCurrent = velocityCoef;
          v = (float) velCurrent;
          currVelocity = v;
          current = start + (int) Math.round(distanceCurrent);
          more = true;
          break;
				case 1: // DECELERATION
          // The smoothstep 3t²-2t³ runs from 0 to 1 with zero slope at both ends; at t = 0.5 it
          // covers half the distance.
          t = (float) time / duration;
          final float t2 = t * t;
          float sign = Math.signum(velocity);
          distanceCoef = sign * distance * (3.f * t2 - 2.0f * t * t2);
          velocityCoef = sign * distance * 6.f * (-t + t2);
          v = (float) velocityCoef;
          currVelocity = v;
          current = start + (int) Math.round((double) distanceCoef);
          more = true;
          break;
				case 2: // BOUNCE:
					// Constant acceleration with t in seconds. Example: v 2000, a -20000, t 0.05
					// gives 100 - 25 = 75 px, with the velocity falling to 1000.
					t = (float)time / 1000; // sec
					v = (float)(velocity + acceleration * t); // velocity
					currVelocity = v;
					distanceCoef = (float)((velocity * t) + (acceleration * t * t) / 2.0f); // distance
					current = start + (int)Math.round((double) distanceCoef);
					more = true;
          break;
				default:
					current = start;
					more = true;
          break;
				}
      }
      return more;
    }

    /**
     * Duration of the spline part of a fling, in milliseconds.
     */
    private int splineDuration;

    /**
     * Deceleration rate of the spline. It is to be considered as a constant and is derived from
     * empirical values.
     */
    private static float decelerationRate;
    static {
      // ln 0.78 / ln 0.9 is about 2.358.
      decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    }

    /**
     * Distance covered by the spline part of a fling.
     */
    private int splineDistance;

    private static final float INFLEXION = 0.35f; // Tension lines cross at (INFLEXION, 1)

    private float physicalCoeff;

    AxisScroller(Context context) {
      // density·160 is pixels per inch, e.g. density 2 gives 320 and a physicalCoeff of about
      // 103780.
      float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
      physicalCoeff = ppi
          * 386.0878f // gravity in inches per second squared
          * 0.84f;    // look and feel tuning
    }
  }
}
