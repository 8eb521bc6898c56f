package unnamed

/**
 * Teaser fields for display, filled by ArticleTeaserUiMapper from a TeaserArticle.
 */
data class ArticleTeaserUiModel(
    val articleId: String,
    val title: String,
    val subTitle: String,
    val imageUrl: String?,
    val authorName: String?,
)
