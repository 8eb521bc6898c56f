package unnamed

/**
 * A [Formatter] made of a list of formatters.
 */
class FormatterList<T>(formatters: List<Formatter<in T>>) : Formatter<T> {
    /**
     * The cast holds because a Formatter<in T> accepts any T.
     */
    @Suppress("UNCHECKED_CAST")
    private val formatters: List<Formatter<T>> = formatters as List<Formatter<T>>
}
