/*
 * Singleton object with no members, usable only as a marker value.
 */
package unnamed

object EmptyHandler
