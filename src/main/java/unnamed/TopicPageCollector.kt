/*
 * Feeds topic page results into the owner's paging state. Page 1 replaces the teasers and the
 * page, while later pages append their teasers. A page of exactly 50 teasers is taken to mean more
 * may follow, so the page counter advances. Null on page 1 sets ERROR; null on any later page sets
 * PAGINATION_EXHAUST.
 */
package unnamed

import de.jaltetor.one.data.models.content.TopicPageVO
import kotlinx.coroutines.flow.FlowCollector

internal class TopicPageCollector(private val owner: ProductLookup) : FlowCollector<TopicPageVO?> {

    override suspend fun emit(value: TopicPageVO?) {
        if (value != null) {
            owner.hasNextPage = value.teaser.size == 50
            if (owner.currentPage == 1) {
                owner.teasers.value = emptyList()
                owner.teasers.value = value.teaser
                owner.topicPage.value = value
            } else {
                owner.teasers.value = owner.teasers.value + value.teaser
            }
            owner.loadingState.value = ProductLookup.State.IDLE
            if (owner.hasNextPage) owner.currentPage = owner.currentPage.plus(1)
        } else {
            if (owner.currentPage == 1) {
                owner.loadingState.value = ProductLookup.State.ERROR
            } else {
                owner.loadingState.value = ProductLookup.State.PAGINATION_EXHAUST
            }
        }
    }

}
