/*
 * Exposes defaults() as a top-level function that forwards to createDefaults().
 */
package unnamed

fun defaults() = createDefaults()
