/*
 * Sealed with a private constructor, so only classes nested inside it could create instances.
 */
package unnamed

internal sealed class NonInstantiable private constructor()
