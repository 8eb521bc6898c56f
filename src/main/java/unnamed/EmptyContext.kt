/*
 * A single shared instance that declares no members of its own.
 */
package unnamed

internal object EmptyContext : NonInstantiable()
