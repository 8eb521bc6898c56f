package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Carries a request to delete a downloaded podcast to the screen that deletes it.
 */
class LoadingState : ViewModel() {
    private val state = MutableStateFlow(DownloadPodcastState())

    fun state(): StateFlow<DownloadPodcastState> = state.asStateFlow()

    fun requestDeletion(podcastId: String) {
        // A newer request replaces an earlier pending id.
        state.update { it.copy(deletablePodcastId = podcastId, shouldDeletePodcast = true) }
    }

    /**
     * Called once the deletion is done; the request is dropped.
     */
    fun updatePlayer() {
        // Resets to the defaults, clearing both the id and the flag.
        state.update { DownloadPodcastState() }
    }
}
