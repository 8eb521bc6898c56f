package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation

/**
 * Converts between coroutine [Result]s and the internal state representation,
 * in which a failure is stored as a [CoroutineFailure].
 */
object CoroutineResults {
    /**
     * Turns a stored state back into a [Result].
     *
     * @param state The stored state; a [CoroutineFailure] becomes a failed result carrying its exception.
     * @param uCont The continuation the result is meant for.
     * @return A failed [Result] for a [CoroutineFailure], otherwise a successful one holding [state].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> recoverStackTrace(state: Any?, uCont: Continuation<T>): Result<T> {
        // A CoroutineFailure always becomes a failed result, so a stored failure is never handed
        // back as a value.
        return if (state is CoroutineFailure) {
            Result.failure(state.exception)
        } else {
            // Unchecked cast: the state must have been stored for the same T. A null state yields
            // a successful null.
            Result.success(state as T)
        }
    }

    /**
     * Turns a [Result] into a stored state.
     *
     * A successful result yields its value, a failure is wrapped in a [CoroutineFailure].
     */
    @JvmStatic
    fun <T> Result<T>.wrapResult(): Any? {
        // A success holding null stays null, so null is never mistaken for a failure.
        return when (val exception = exceptionOrNull()) {
            null -> getOrNull()
            else -> CoroutineFailure(exception)
        }
    }

    /**
     * Yields the same state as wrapResult for the same result: the value on success, a
     * CoroutineFailure on failure.
     */
    @JvmStatic
    fun <T> Result<T>.wrapResultWithCaller(caller: CancellableCaller<*>): Any? {
        return when (val exception = exceptionOrNull()) {
            null -> getOrNull()
            else -> CoroutineFailure(exception)
        }
    }
}
