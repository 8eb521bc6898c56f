/*
 * Pairs another formatter of the same type with a padding amount.
 */
package unnamed

class PaddedFormatter<T: Any>(private val formatter: Formatter<T>, private val padding: Int) :
    Formatter<T> {
}
