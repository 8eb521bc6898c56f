/*
 * Wraps a running task so the thread that owns it can be recorded through setOwner. run does
 * nothing, and toString returns the wrapped task's text.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class TaskWrapper extends AbstractOwnableSynchronizer implements Runnable {
   public final RunningTask task;

   public TaskWrapper(RunningTask task2) {
      this.task = task2;
   }

   public final void setOwner(Thread thread) {
      this.setExclusiveOwnerThread(thread);
   }

   @Override
   public final void run() {
   }

   @Override
   public final String toString() {
      return this.task.toString();
   }
}
