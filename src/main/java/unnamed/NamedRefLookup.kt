/*
 * Top-level shortcut that gets a NamedRef for a name through NamedRefs.of.
 */
package unnamed

fun namedRef(name: String): NamedRef = NamedRefs.of(name)
