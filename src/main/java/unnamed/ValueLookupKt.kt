/*
 * Resolves an extras key to its first non-null value: local extras, then option extras, then the
 * key's identity default.
 */
package unnamed

fun <T> getValueOrDefaultFromScope(scope: ActionTarget, key: Extras.Key<T>): T =
    scope.localExtras[key] ?: scope.options.extras[key] ?: key.identity

fun <T> getValueOrDefaultFromOptions(options: Options, key: Extras.Key<T>): T =
    options.extras[key] ?: key.identity

fun <T> getValueOrDefaultFromContext(extras: Extras, key: Extras.Key<T>): T =
    extras[key] ?: key.identity
