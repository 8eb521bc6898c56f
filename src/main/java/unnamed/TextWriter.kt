/*
 * An interface for sinks that accept text as whole lines, plain strings, long values or single
 * characters.
 */
package unnamed

interface TextWriter {

    fun writeLine(text: String)

    fun writeText(text: String)

    fun writeLong(value: Long)

    fun writeChar(c: Char)
}
