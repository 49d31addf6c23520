/*
 * Drives FlingGestureHandler with single-pointer events made by MotionEvent.obtain and passed
 * through handle. The tests check the resulting state against the 160 px distance, the direction
 * bits and the 800 ms fail timer posted on the main looper.
 */
package com.swmansion.gesturehandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingGestureHandlerTest {

  private static void feed(FlingGestureHandler fling, int action, float x, float y) {
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    fling.handle(event);
    event.recycle();
  }

  @Test
  public void aRightwardMovePastTheDistanceIsRecognised() {
    FlingGestureHandler fling = new FlingGestureHandler();
    feed(fling, MotionEvent.ACTION_DOWN, 0, 0);
    assertEquals(GestureHandler.STATE_BEGAN, fling.getState());
    // 200 px rightward is past 160, and the default directions allow right, so the handler
    // activates and ends on this move.
    feed(fling, MotionEvent.ACTION_MOVE, 200, 0);
    assertEquals(GestureHandler.STATE_END, fling.getState());
  }

  @Test
  public void shortReleaseFailsAndDirectionsChooseTheAxis() {
    FlingGestureHandler fling = new FlingGestureHandler();
    feed(fling, MotionEvent.ACTION_DOWN, 0, 0);
    // Lifting after only 50 px fails at once, without waiting for the timer.
    feed(fling, MotionEvent.ACTION_UP, 50, 0);
    assertEquals(GestureHandler.STATE_FAILED, fling.getState());

    FlingGestureHandler up = new FlingGestureHandler();
    up.setDirections(4);
    feed(up, MotionEvent.ACTION_DOWN, 0, 0);
    // With only the up bit set, 200 px to the right counts for nothing; moving to y -200 gives
    // startY minus y of 200, past 160.
    feed(up, MotionEvent.ACTION_MOVE, 200, 0);
    assertEquals(GestureHandler.STATE_BEGAN, up.getState());
    feed(up, MotionEvent.ACTION_MOVE, 0, -200);
    assertEquals(GestureHandler.STATE_END, up.getState());
  }

  @Test
  public void holdingStillFailsByTheTimerAndResetAllowsTheNextGesture() {
    FlingGestureHandler fling = new FlingGestureHandler();
    feed(fling, MotionEvent.ACTION_DOWN, 0, 0);
    // Advancing the main looper by 800 ms runs the fail timer posted on touch-down.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    assertEquals(GestureHandler.STATE_FAILED, fling.getState());

    // After reset, the next touch-down can begin again; an UP 200 px to the right then ends the
    // gesture.
    fling.reset();
    feed(fling, MotionEvent.ACTION_DOWN, 0, 0);
    feed(fling, MotionEvent.ACTION_UP, 200, 0);
    assertEquals(GestureHandler.STATE_END, fling.getState());
  }
}
