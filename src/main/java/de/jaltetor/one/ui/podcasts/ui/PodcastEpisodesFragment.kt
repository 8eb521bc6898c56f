/*
 * Shows one series' episodes in a RecyclerView. The series comes from the parcelable argument or,
 * failing that, from the name argument matched against the repository's loaded series. When
 * neither yields a series, the fragment registers success and failure callbacks with the
 * repository and starts a fetch. The callbacks post to the main thread and then show either the
 * episodes or the Compose error view, whose retry fetches again. onDestroyView removes the
 * callbacks and clears the view references, so a callback that still runs finds null views and
 * returns without doing anything.
 */
package de.jaltetor.one.ui.podcasts.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import org.koin.android.ext.android.inject
import unnamed.AppLogger
import unnamed.AppTheme
import unnamed.PodcastListAdapter
import unnamed.PodcastRepository2
import unnamed.WiWoErrorScreen

/**
 * The episodes of one podcast series, given as argument "podcastSeriesVO" or, from a deep link,
 * by its "name" (looked up among the loaded series, which are fetched when none are loaded).
 * Episodes play in the shared player, download to filesDir/podcasts and are deleted from there.
 */
class PodcastEpisodesFragment : Fragment() {

    private val podcastRepository: PodcastRepository2 by inject()

    /**
     * Posting through the main looper keeps the view updates made in the repository callbacks on
     * the UI thread, whatever thread the repository calls them from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // A series still unknown once the series are loaded, or a failed load, shows the error view.
    private val onSeriesLoaded: () -> Unit = { mainHandler.post { if (!showEpisodes()) showError() } }
    private val onSeriesFailed: () -> Unit = { mainHandler.post { showError() } }
    private var recycler: RecyclerView? = null
    private var errorView: ComposeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_podcast_episodes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById<RecyclerView>(R.id.podcastEpisodesRecycler).apply { layoutManager = LinearLayoutManager(context) }
        errorView = view.findViewById(R.id.podcastEpisodesError)
        if (!showEpisodes()) {
            podcastRepository.successCallbacks.add(onSeriesLoaded)
            podcastRepository.failureCallbacks.add(onSeriesFailed)
            podcastRepository.fetchPodcastData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are the same lambda instances added in onViewCreated, which is why they are kept
        // in fields; a freshly written lambda would not be found by remove.
        podcastRepository.successCallbacks.remove(onSeriesLoaded)
        podcastRepository.failureCallbacks.remove(onSeriesFailed)
        recycler = null
        errorView = null
    }

    /**
     * False while the series is not known yet.
     */
    private fun showEpisodes(): Boolean {
        val recycler = recycler ?: return false
        val arguments = requireArguments()
        val name = arguments.getString("name")
        // The parcelable argument takes precedence. Only without it is the name compared with both
        // matchingName and name of each loaded series.
        val series = BundleCompat.getParcelable(arguments, "podcastSeriesVO", PodcastSeriesVO::class.java)
            ?: podcastRepository.podcastSeries.firstOrNull { it.matchingName == name || it.name == name }
            ?: return false
        recycler.adapter = PodcastListAdapter(
            series,
            {},
            { podcast, progressListener ->
                podcastRepository.startDownload(podcast, progressListener) { AppLogger.e(it, "Podcast download failed") }
            },
            { podcast -> podcastRepository.findPodcast(podcast) },
            { guid ->
                podcastRepository.deletePodcastData(guid)
                // After a delete, every row is rebound so the list reflects the removed episode
                // data.
                recycler.adapter?.notifyDataSetChanged()
            }
        )
        return true
    }

    private fun showError() {
        val errorView = errorView ?: return
        errorView.visibility = View.VISIBLE
        errorView.setContent {
            AppTheme {
                WiWoErrorScreen(onRetry = {
                    errorView.visibility = View.GONE
                    podcastRepository.fetchPodcastData()
                })
            }
        }
    }
}
