/*
 * Keeps a recogniser's state as one of six constants and forwards each event from handle to the
 * subclass hook onHandle. Subclasses move the state with begin, activate, end and fail, and each
 * of these acts only from particular states. cancel and reset first run their hooks, then
 * overwrite the state whatever it was.
 */
package com.swmansion.gesturehandler;

import android.view.MotionEvent;

/**
 * Base of the gesture recognisers: takes touch events and keeps the recogniser's state.
 */
public class GestureHandler<T extends GestureHandler> {

  public static final int STATE_UNDETERMINED = 0;
  public static final int STATE_FAILED = 1;
  public static final int STATE_BEGAN = 2;
  public static final int STATE_CANCELLED = 3;
  public static final int STATE_ACTIVE = 4;
  public static final int STATE_END = 5;

  private int state = STATE_UNDETERMINED;

  public final void handle(MotionEvent event) {
    onHandle(event);
  }

  public int getState() {
    return state;
  }

  public void begin() {
    if (state == STATE_UNDETERMINED) {
      state = STATE_BEGAN;
    }
  }

  public void activate() {
    if (state == STATE_BEGAN) {
      state = STATE_ACTIVE;
    }
  }

  /**
   * Accepts BEGAN as well as ACTIVE, so a recogniser can finish without activating; from FAILED,
   * CANCELLED or END it does nothing.
   */
  public void end() {
    if (state == STATE_BEGAN || state == STATE_ACTIVE) {
      state = STATE_END;
    }
  }

  public void fail() {
    if (state == STATE_BEGAN || state == STATE_ACTIVE) {
      state = STATE_FAILED;
    }
  }

  public void cancel() {
    onCancel();
    state = STATE_CANCELLED;
  }

  /**
   * Only this puts the state back to UNDETERMINED, which begin requires, so a recogniser handles a
   * second gesture only after reset.
   */
  public void reset() {
    onReset();
    state = STATE_UNDETERMINED;
  }

  protected void onHandle(MotionEvent event) {
  }

  protected void onCancel() {
  }

  protected void onReset() {
  }
}
