/*
 * Extends CoroutineJob with a result of type T, which is read by getCompleted or by suspending in
 * await.
 */
package unnamed

public interface Deferred<out T> : CoroutineJob {
    public fun getCompleted(): T
    public suspend fun await(): T
}
