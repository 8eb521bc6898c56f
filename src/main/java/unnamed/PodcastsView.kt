package unnamed

import de.jaltetor.one.data.models.helpscout.PodcastUiVO

/**
 * The downloads screen as [DownloadsViewModel] fills it.
 */
interface PodcastsView {
    fun showEmptyState()
    /**
     * showPodcasts passes the episodes as a mutable ArrayList.
     */
    fun showPodcasts(podcasts: ArrayList<PodcastUiVO>)
    fun showPodcastList()
}
