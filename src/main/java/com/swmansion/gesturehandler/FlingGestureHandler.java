/*
 * Recognizes a fling: after touch-down, the pointer must move more than maxDistance pixels in an
 * enabled direction before minDuration milliseconds pass, using exactly numberOfPointers fingers.
 * handleTouchDown records the raw start point, begins the gesture and schedules failRunnable. Each
 * later event calls tryActivate, which cancels that timer, then activates and ends on success. A
 * release that has not yet covered the distance fails immediately, and onCancel and onReset drop
 * the pending timer.
 */
package com.swmansion.gesturehandler;

import android.os.Handler;
import android.view.MotionEvent;

public class FlingGestureHandler
    extends GestureHandler<FlingGestureHandler> {

  /**
   * The handler fails if no fling is recognized within 800 ms of touch-down; maxDistance is a
   * raw-pixel threshold of 160.
   */
  private long minDuration = 800;
  private long maxDistance = 16 * 10;

  /**
   * The default 0x1 enables only rightward flings.
   */
  private int directions = 0x1;
  private float startX;
  private float startY;
  private Handler handler;
  /**
   * Tracks the highest pointer count seen since touch-down, and tryActivate requires it to equal
   * numberOfPointers, so two fingers with numberOfPointers 1 never activate.
   */
  private int maxPointerCount;

  private int numberOfPointers = 1;

  private final Runnable failRunnable = new Runnable() {
    @Override
    public void run() {
      fail();
    }
  };

  public void setDirections(int directions) {
    this.directions = directions;
  }

  public void setNumberOfPointers(int numberOfPointers) {
    this.numberOfPointers = numberOfPointers;
  }

  @Override
  protected void onCancel() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  protected void onHandle(MotionEvent event) {
    final int state = getState();
    final int action = event.getActionMasked();

    if (state == STATE_BEGAN) {
      tryActivate(event);

      if (maxPointerCount < event.getPointerCount()) {
        maxPointerCount = event.getPointerCount();
      }

      if (action == MotionEvent.ACTION_UP) {
        handleRelease(event);
      }
    }

    if (state == STATE_UNDETERMINED) {
      handleTouchDown(event);
    }
  }

  @Override
  protected void onReset() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  private boolean tryActivate(MotionEvent event) {
    if (maxPointerCount != numberOfPointers) {
      return false;
    }

    // direction bits: 1 right, 2 left, 4 up, 8 down
    boolean recognized = (directions & 1) != 0 &&
                         event.getRawX() - startX > maxDistance;
    // For example, with directions 3 (right and left), startX 100 and raw x 300, the rightward
    // test already passes because 200 > 160.
    recognized =
        recognized || (directions & 2) != 0 &&
        startX - event.getRawX() > maxDistance;
    recognized =
        recognized || (directions & 4) != 0 &&
        startY - event.getRawY() > maxDistance;
    recognized =
        recognized || (directions & 8) != 0 &&
        event.getRawY() - startY > maxDistance;

    if (recognized) {
      handler.removeCallbacksAndMessages(null);
      activate();
      end();
      return true;
    }
    return false;
  }

  private void handleTouchDown(MotionEvent event) {
    startX = event.getRawX();
    startY = event.getRawY();
    begin();

    maxPointerCount = 1;

    if (handler == null) {
      handler = new Handler();
    } else {
      handler.removeCallbacksAndMessages(null);
    }

    // If tryActivate has not succeeded first, this delayed runnable calls fail() after
    // minDuration.
    handler.postDelayed(failRunnable, minDuration);
  }

  private void handleRelease(MotionEvent event) {
    if (!tryActivate(event)) {
      fail();
    }
  }
}
