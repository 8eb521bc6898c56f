package unnamed

/**
 * A marker on classes and members; it has no effect at run time.
 */
annotation class OpacityHint
