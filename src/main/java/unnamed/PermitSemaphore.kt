/*
 * Combines SemaphoreBase's permit state with the CountingSemaphore interface, adding no members.
 */
package unnamed

internal class PermitSemaphore(permits: Int, acquiredPermits: Int) : SemaphoreBase(permits, acquiredPermits), CountingSemaphore
