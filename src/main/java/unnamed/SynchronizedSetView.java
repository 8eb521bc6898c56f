/*
 * Wraps a set in a TaskBase and submits DefaultTasks.INITIALIZE once. The flag is set only after
 * submit returns, so a submit that throws lets a later call retry.
 */
package unnamed;

import java.util.Set;

public final class SynchronizedSetView extends TaskBase {
          public boolean initialized;

          public SynchronizedSetView(Set set) {
            super(set);
          }

          // submits the initial task only on the first call
          public final synchronized void ensureRecorded() {
            if (!this.initialized) {
              this.submit(DefaultTasks.INITIALIZE);
              this.initialized = true;
            }
          }
 }
