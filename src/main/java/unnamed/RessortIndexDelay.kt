package unnamed

/**
 * Delays of the periodic ressort checks: RESSORT refreshes a ressort's news items, RESSORT_INDEX
 * checks the ressort index again after a load, RESSORT_INDEX_ERROR after a failed one.
 */
enum class RessortIndexDelay(val millis: Long) {
    /**
     * 5 × 60 × 1000 = 300 000 ms, five minutes; fifteen minutes below, one minute after an error.
     */
    RESSORT(5 * 60 * 1000L),
    RESSORT_INDEX(15 * 60 * 1000L),
    RESSORT_INDEX_ERROR(60 * 1000L),
}
