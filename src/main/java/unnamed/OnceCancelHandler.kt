package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

private class OnceCancelHandler(private val handler: (Throwable?) -> Unit) : CancelHandler() {
  // Accessed only through invokedUpdater, which looks the field up by this name
  @Volatile
  private var `_invoked$volatile` = 0

  override val canInvokeOnce: Boolean
    get() = true

  override fun invoke(cause: Throwable) {
    // Only the first call swaps 0 to 1 and runs the handler, even when calls race. Later calls do
    // nothing.
    if (invokedUpdater.compareAndSet(this, 0, 1)) {
      handler(cause)
    }
  }

  companion object {
    /**
     * This string must match the field's declared name.
     */
    private val invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(
      OnceCancelHandler::class.java,
      "_invoked\$volatile",
    )
  }
}
