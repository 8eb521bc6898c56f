package unnamed

import androidx.lifecycle.ViewModel
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State of the podcasts screen: the loaded podcast series, the placeholder while loading and the
 * series the user picked.
 */
internal class OnboardingState(private val podcastRepository: PodcastRepository2) : ViewModel() {

    private val mutableState = MutableStateFlow(PodcastsState())
    val state: StateFlow<PodcastsState> = mutableState.asStateFlow()

    init {
        // Every successful fetch of the repository, also one another screen started, delivers
        // the series list.
        podcastRepository.successCallbacks.add {
            // toList takes a snapshot, so later changes to the repository's list don't reach
            // state.
            mutableState.update { it.copy(onPodcastDataLoaded = podcastRepository.podcastSeries.toList()) }
        }
    }

    /**
     * Fetches the podcast series again; they arrive in onPodcastDataLoaded.
     */
    fun reload() {
        // Results only come through the success callback; a failed fetch leaves the list as it
        // was.
        podcastRepository.fetchPodcastData()
    }

    fun setLoading(isLoading: Boolean) {
        mutableState.update { it.copy(isPlaceholderVisible = isLoading) }
    }

    fun selectSeries(series: PodcastSeriesVO) {
        // The screen navigates while this is non-null.
        mutableState.update { it.copy(shouldNavigateToEpisodes = series) }
    }

    /**
     * The episodes of the selected series were opened; the request is dropped.
     */
    fun onEpisodesOpened() {
        // Cleared once navigation is done, so it doesn't happen again on the next collection.
        mutableState.update { it.copy(shouldNavigateToEpisodes = null) }
    }

    fun setCurrentTab(position: Int) {
        mutableState.update { it.copy(currentTabPosition = position) }
    }
}
