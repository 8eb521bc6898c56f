/*
 * Returns 8 and null for null or empty sources or sources matching either magazine ending;
 * otherwise it returns 0 and the unchanged string.
 */
package unnamed

object SourceFilter {

    fun toSourceLabel(sources: String?): Pair<Int, String?> {
        if (sources.isNullOrEmpty() || StringUtils.endsWithSequence(sources, "Sample Magazine") ||
            StringUtils.endsWithSequence(sources, "Sample Magazine Print")) {
            return 8 to null
        }

        return 0 to sources
    }
}
