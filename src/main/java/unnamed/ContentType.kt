package unnamed

/**
 * Where an ArticleLabel stands: on a teaser or in an article; each has its own text style.
 */
enum class ContentType {
    /**
     * Pick the value by where the label is shown.
     */
    TEASER,
    ARTICLE,
}
