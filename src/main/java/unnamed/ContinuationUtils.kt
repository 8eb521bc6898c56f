package unnamed

import kotlin.coroutines.Continuation

/* Pass-through hooks for coroutine frames; they only require a non-null frame. */
public fun <T> intercepted(completion: Continuation<T>): Continuation<T> = completion

/**
 * Only checks that a frame is passed; nothing is done with it.
 */
public fun requireFrame(frame: Continuation<*>) {}

public fun releaseFrame(frame: Continuation<*>) {}
