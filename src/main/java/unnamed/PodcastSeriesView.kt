package unnamed

import de.jaltetor.one.data.models.content.PodcastSeriesVO

/**
 * The screen [PlaybackViewModel] delivers the podcast series to.
 */
interface PodcastSeriesView {
    /**
     * Receives the whole loaded list on each call, as a copy.
     */
    fun appendSeries(series: ArrayList<PodcastSeriesVO>)

    /**
     * A load ended, with or without series.
     */
    fun hideLoading()
}
