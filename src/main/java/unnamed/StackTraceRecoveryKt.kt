package unnamed

import kotlin.coroutines.Continuation

/**
 * Passes [exception] and its cause to [recoverException];
 * if that throws, [exception] is returned unchanged.
 */
@Suppress("UNCHECKED_CAST")
fun <E : Throwable> recoverStackTrace(exception: E, continuation: Continuation<*>): E {
    return try {
        recoverException(exception, exception.cause) as E
    } catch (e: Throwable) {
        exception
    }
}
