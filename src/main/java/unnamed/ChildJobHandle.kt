package unnamed

internal class ChildJobHandle(
  @JvmField val childJob: ChildJob,
) : JobNode(),
  ChildHandle {
  /**
   * The job this node is installed on acts as the child's parent.
   */
  override val parent: Job get() = job

  override fun invoke(cause: Throwable?) {
    // Whatever the cause, parent completion or cancellation is forwarded to the child.
    childJob.parentCancelled(job)
  }

  override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)

  /**
   * Requests invocation as soon as cancellation begins, not only once it completes.
   */
  override val onCancelling get() = true
}
