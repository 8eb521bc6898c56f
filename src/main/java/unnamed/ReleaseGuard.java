/*
 * Makes release run its two perform steps at most once. A flag checked and set under a private
 * lock turns later or concurrent calls into logged no-ops.
 */
package unnamed;

public final class ReleaseGuard extends ActionRunner {
   public final Object lock = new Object();
   public final ReleaseOwner owner;
   public boolean released;

   public ReleaseGuard(ReleaseOwner owner) {
      this.owner = owner;
   }

   public final void release() {
      Log2.debug("release: Trying to acquire lock");
      synchronized(this.lock) {
         Log2.debug("release: Lock acquired");
         if (this.released) {
            Log2.debug("release: Lock already released");
            return;
         }

         // Set before the actions run, so a repeat call returns early even if an action threw.
         this.released = true;
         this.perform(new LazyCache(22), new LazyFallback(28));
         this.perform(new ReleaseAction(this), new ReleaseErrorAction(this));
      }

      Log2.debug("release: Lock released");
   }
}
