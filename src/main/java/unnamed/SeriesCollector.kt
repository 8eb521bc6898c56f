/*
 * Reacts to each MainState emission. On a bottom-navigation reselection, it first clears the
 * reselection flag, then makes the fragment scroll to the top or reload.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the state of the podcast series fragment
 */
internal class SeriesCollector(private val fragment: PodcastSeriesFragment) :
    FlowCollector<MainState> {

    override suspend fun emit(value: MainState) {
        if (value.isBottomNavReselected) {
            fragment.seriesRepository.resetReselection()
            fragment.scrollToTopOrReload()
        }
    }
}
