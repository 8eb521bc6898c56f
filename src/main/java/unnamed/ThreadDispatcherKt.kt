/*
 * Creates a blocking thread loop bound to the calling thread.
 */
package unnamed

public fun asCoroutineDispatcher(): ThreadLoop = BlockingThreadLoop(Thread.currentThread())
