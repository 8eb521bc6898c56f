package unnamed

/**
 * An article image ready to show: the URL of the variant that fits its aspect mode, with its
 * caption and credit line.
 */
data class ArticleImageData(
    val url: String,
    val description: String?,
    val credits: String?,
    val isTablet: Boolean,
    val aspectMode: AspectMode,
)
