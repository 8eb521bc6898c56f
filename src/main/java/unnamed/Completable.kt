/*
 * Extends Job with calls that finish it either normally or with a given exception.
 */
package unnamed

interface Completable : Job {

    fun complete(): Boolean

    fun completeExceptionally(exception: Throwable): Boolean
}
