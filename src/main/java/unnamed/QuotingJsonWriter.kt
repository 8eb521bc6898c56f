/*
 * Prints strings unquoted unless forceQuoting is set, in which case it defers to TextComposer's
 * quoting.
 */
package unnamed

class QuotingJsonWriter(writer: TextWriter, private val forceQuoting: Boolean) : TextComposer(writer) {
  override fun printQuoted(value: String) {
    if (forceQuoting) {
      super.printQuoted(value)
    } else {
      print(value)
    }
  }
}
