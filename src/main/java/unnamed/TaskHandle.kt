/*
 * Abstract handle for a task that can cancel it and report cancellation or completion.
 */
package unnamed

public abstract class TaskHandle {
	public abstract fun cancel();

	public abstract fun isCancelled(): Boolean;

	public abstract fun isCompleted(): Boolean;
}
