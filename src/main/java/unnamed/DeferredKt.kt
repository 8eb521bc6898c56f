/*
 * Helpers to create a completable result and complete it from a Kotlin Result.
 */
package unnamed

public fun <T> createDeferred(parent: ParentJob? = null): CompletableResult<T> = CompletableResultImpl(parent)

/**
 * A success calls complete and a failure calls completeExceptionally, returning that call's
 * Boolean.
 */
public fun <T> CompletableResult<T>.completeWith(result: Result<T>): Boolean =
    result.fold(
        onSuccess = { complete(it) },
        onFailure = { completeExceptionally(it) },
    )
