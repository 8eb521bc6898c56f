/*
 * Parses a CharSequence into a value of type T.
 */
package unnamed

interface TextParser<T> {
    fun parse(text: CharSequence): T
}
