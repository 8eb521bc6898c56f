package unnamed;

import android.view.MotionEvent;

import java.util.concurrent.ScheduledExecutorService;

/**
 * <p>Holds a pair of up and down motion events together with a scheduler.
 *
 */
public final class TouchEventPair {
  /** "ACTION_UP" type MotionEvent, initially at time zero. */
  public MotionEvent upEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
  /** "ACTION_DOWN" type MotionEvent, initially at time zero. */
  public MotionEvent downEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);

  public final ScheduledExecutorService scheduler;

  public TouchEventPair(ScheduledExecutorService scheduler) {
    this.scheduler = scheduler;
  }

}
