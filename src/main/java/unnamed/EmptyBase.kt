/*
 * Declares an internal abstract class with no members, usable only as a base.
 */
package unnamed

internal abstract class EmptyBase
