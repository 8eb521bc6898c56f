package unnamed

/**
 * Which side of the view a PDF page is scaled to.
 */
enum class FitMode {
    /**
     * Only the chosen side is fitted; the other follows the page's proportions.
     */
    WIDTH,
    HEIGHT,
}
