/*
 * Holds the throwable that made a future fail.
 */
package unnamed;

public final class FutureFailure {
   public static final FutureFailure FAILURE = new FutureFailure(new TaggedThrowable("Failure occurred while trying to finish a future.", 3));
   public final Throwable cause;

   public FutureFailure(Throwable cause) {
      // Throws NullPointerException for a null cause.
      cause.getClass();
      this.cause = cause;
   }
}
