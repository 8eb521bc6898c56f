package unnamed

/**
 * A value a lambda fills in for its caller.
 */
class ValueHolder {
    /**
     * The value is null until the lambda sets it, and callers must handle that.
     */
    var value: String? = null
}
