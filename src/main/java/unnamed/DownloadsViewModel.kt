/*
 * Keeps at most one attached view and pushes the disk listing to it when observe, reload or a
 * deletion runs. refresh only raises a changed flag in the state flow for observers to act on.
 * Nothing is pushed while no view is attached, because reloadDownloads returns early.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The downloaded episodes (PodcastRepository2's files under filesDir/podcasts) for the observing
 * [PodcastsView]; [refresh] asks the screen to load them again.
 */
internal class DownloadsViewModel(private val podcastRepository: PodcastRepository2) {

    data class DownloadsState(private val changed: Boolean = false) {
        fun hasChanges() = changed
    }

    private val state = MutableStateFlow(DownloadsState())
    private var view: PodcastsView? = null

    fun downloadsState(): StateFlow<DownloadsState> = state.asStateFlow()

    fun observe(view: PodcastsView) {
        this.view = view
        reloadDownloads()
    }

    fun release() {
        view = null
    }

    /**
     * Sets changed to true without touching the view. A second call produces an equal state, so
     * the StateFlow emits nothing new.
     */
    fun refresh() {
        state.update { it.copy(changed = true) }
    }

    /**
     * Resets the flag to false first, then lists the files again for the attached view.
     */
    fun reload() {
        state.update { DownloadsState() }
        reloadDownloads()
    }

    fun reloadDownloads() {
        val view = view ?: return
        val downloads = podcastRepository.loadPodcastsFromDisk()
        // An empty listing shows the empty state and a non-empty one shows the list. Either way,
        // showPodcasts then receives the listing, even when it is empty.
        if (downloads.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showPodcastList()
        }
        view.showPodcasts(downloads)
    }

    /**
     * Deletes the episode's data, then lists again so the view drops it. With no view attached,
     * only the deletion happens.
     */
    fun deletePodcast(guid: String) {
        podcastRepository.deletePodcastData(guid)
        reloadDownloads()
    }
}
