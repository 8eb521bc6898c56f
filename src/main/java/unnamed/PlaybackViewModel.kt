package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Loads the podcast series through [PodcastRepository2] for the attached [PodcastSeriesView].
 * The repository answers on a network thread; the view is called on the main thread. A failed load
 * leaves the view as it is: its reload button stays, and a pull-to-refresh spinner stops after its
 * timeout.
 */
internal class PlaybackViewModel(private val podcastRepository: PodcastRepository2) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var view: PodcastSeriesView? = null

    init {
        // Registered once and never removed, so it outlives detachView; the view check below drops
        // results with no view attached.
        podcastRepository.successCallbacks.add {
            mainHandler.post {
                view?.run {
                    // A copy, so the view never holds the repository's own list.
                    appendSeries(ArrayList(podcastRepository.podcastSeries))
                    hideLoading()
                }
            }
        }
    }

    /**
     * Series already loaded go to [view] at once; otherwise they are fetched.
     */
    fun attachView(view: PodcastSeriesView) {
        this.view = view
        // An empty list counts as not loaded, so a load that found no series is fetched again on
        // the next attach.
        if (podcastRepository.podcastSeries.isEmpty()) {
            podcastRepository.fetchPodcastData()
        } else {
            view.appendSeries(ArrayList(podcastRepository.podcastSeries))
            view.hideLoading()
        }
    }

    fun detachView() {
        view = null
    }

    /**
     * Results arrive through the success callback registered in init.
     */
    fun refresh() {
        podcastRepository.fetchPodcastData()
    }

    fun retry() {
        podcastRepository.fetchPodcastData()
    }
}
