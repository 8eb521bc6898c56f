/*
 * Stack-trace recovery that returns exceptions unchanged.
 */
package unnamed

object CoroutineStackTrace {
  /**
   * Computed once, when the object is first initialized.
   */
  private val callerLocation = CallerLocator().callerLocation()
  /**
   * The literal class name is used only if the reflective lookup throws.
   */
  private val baseContinuationClassName = runCatching {
    BaseContinuationImpl::class.java.canonicalName
  }.getOrDefault("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
  /**
   * Read from this object's own class; the literal name is used only if that lookup fails.
   */
  private val stackTraceRecoveryClassName = runCatching {
    CoroutineStackTrace::class.java.canonicalName
  }.getOrDefault("kotlinx.coroutines.internal.StackTraceRecoveryKt")

  /** Returns the exception as it is; no frames are added. */
  public fun <E : Throwable> recoverStackTrace(exception: E): E {
    return exception
  }
}
