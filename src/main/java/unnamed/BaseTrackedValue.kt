/*
 * Declares a private abstract subtype of TrackedValueRoot that adds no members.
 */
package unnamed

private abstract class BaseTrackedValue : TrackedValueRoot()
