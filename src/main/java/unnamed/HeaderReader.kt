/*
 * Reads header lines into Headers until an empty line, with all reads of one instance drawing on a
 * single 262144-character budget.
 */
package unnamed

public class HeaderReader constructor(
    private val source: BufferedSource,
) {
    private var remaining: Long = 262144.toLong()

    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line: String = readLine()
            if (line.isEmpty()) break

            headers.addLine(line)
        }
        return headers.build()
    }

    fun readLine(): String {
        val line: String = source.readLine(remaining)
        // Later lines get only what earlier lines left of the budget.
        remaining -= line.length
        return line
    }

    public companion object {
    }
}
