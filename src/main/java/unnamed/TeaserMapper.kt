/*
 * Turns article data into list UI state. toTeasers converts news ticker items into TeaserArticle
 * objects. toTeaserItems turns articles into ListTeaserState, adding bookmark status and a premium
 * icon.
 */
package unnamed

import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.data.models.content.NewsTickerItemVO

class TeaserMapper(
    private val bookmarksRepository: BookmarkRepository,
    private val contentViewModel: ContentViewModel
) {
    fun toTeaserItems(articles: List<TeaserArticle>): List<ListTeaserState> {
        // Bookmark lookup and premium icon read the unmodified article; a null premium flag counts
        // as not premium.
        return articles.map {
            // Prefers the 16:9 URL when an image object exists, otherwise keeps imageUrl; the
            // subtitle is uppercased again.
            it.copy(
                imageUrl = it.image?.image16x9Url ?: it.imageUrl,
                subtitle = it.subtitle.uppercase()
            ).let { updatedArticle ->
                ListTeaserState(
                    updatedArticle,
                    bookmarksRepository.isBookmarked(it.cmsId),
                    contentViewModel.premiumIcon(it.premium ?: false)
                )
            }
        }
    }

    fun toTeasers(items: List<NewsTickerItemVO>): List<TeaserArticle> {
        return items.map {
            // Only id, publish date, image URL, subtitle, title, timestamp and premium come from
            // the item; the other arguments are 0, empty strings, nulls or an empty mutable list.
            TeaserArticle(
                it.cmsId,
                0,
                it.publishDate,
                "",
                null,
                mutableListOf(),
                null,
                it.imageUrl,
                null,
                null,
                null,
                null,
                it.subtitle.uppercase(),
                it.title,
                "",
                null,
                it.timestamp,
                null,
                "",
                null,
                null,
                it.premium,
                null,
                null,
            )
        }
    }
}
