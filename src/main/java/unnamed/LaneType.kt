package unnamed

/**
 * The two lanes of the app the toolbar toggle switches between.
 */
enum class LaneType {
    /**
     * Exactly two lanes; the toggle flips between them.
     */
    DIGITAL,
    EMAGAZINE
}
