package unnamed

/**
 * Reads an article's sources field: "<type>:<name>" (e.g. "0:dpa") gives (type, name); a plain
 * name is type 0; no sources give (-1, null).
 */
object SourceHelper {
    fun getSourceInfo(sources: String?): Pair<Int, String?> {
        if (sources.isNullOrBlank()) return Pair(-1, null)
        // With no colon, or a prefix that is not a number, the whole trimmed string becomes a
        // type-0 name.
        val type = sources.substringBefore(':', "").toIntOrNull()
        return if (type != null) Pair(type, sources.substringAfter(':').trim()) else Pair(0, sources.trim())
    }
}
