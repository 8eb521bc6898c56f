/*
 * Marker interface with two type parameters and no members; D is covariant.
 */
package unnamed

interface Parameterized<T : Any, out D : Any>
