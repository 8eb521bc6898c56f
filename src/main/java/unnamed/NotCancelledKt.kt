/*
 * Negates the receiver's isCancelled.
 */
package unnamed

public val Cancellable.isNotCancelled: Boolean get() = !isCancelled
