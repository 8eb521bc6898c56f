/*
 * Receives either the loaded podcast series list or a bare failure signal.
 */
package unnamed

import de.jaltetor.one.data.models.content.PodcastSeriesVO

/**
 * Callback für Podcast-Serien Abfrage
 */
interface PodcastSeriesListener {
    fun onSeriesLoaded(result: List<PodcastSeriesVO>)

    fun onLoadFailed()
}
