package unnamed

/**
 * A row of the newsticker list: a placeholder while loading, or an article.
 */
sealed interface NewstickerItem

/**
 * A single object, so all placeholders are equal and interchangeable.
 */
object LoadingItem : NewstickerItem

/**
 * timestamp is always set, while the display fields may be null.
 */
data class ArticleItem(
    val cmsId: String,
    val title: String?,
    val excerpt: String?,
    val isPremium: Boolean,
    val formattedDate: String?,
    val readingTime: Int?,
    val timestamp: Long,
    val imageUrl: String? = null,
) : NewstickerItem
