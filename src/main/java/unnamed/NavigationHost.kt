/*
 * Supplies a retry policy and a connection attempt to callers through any implementer.
 */
package unnamed

interface NavigationHost {
    fun retryPolicy(): RetryPolicy
    fun connectionAttempt(): ConnectionAttempt
}
