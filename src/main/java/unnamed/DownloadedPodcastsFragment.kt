/*
 * Shows downloaded podcasts in a RecyclerView and connects back presses, download broadcasts and
 * deletion requests to the injected controllers and view models. onCreateView inflates the binding
 * and picks the layout manager. onViewCreated installs the PodcastDownloadsAdapter and starts two
 * flow collectors. onResume and onPause add and remove the back callback, the downloads
 * observation and the local broadcast receiver as a pair. A delete tap goes from the adapter into
 * playerState.requestDeletion and comes back through playerState's state flow, where the deletion
 * is carried out.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.audio.PlayerPosition
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class DownloadedPodcastsFragment : Fragment(), PodcastsView, KoinComponent {

    private val downloadController by lazy { getKoin().get<StartupRoute>() }
    private val playerController by lazy { getKoin().get<DetailState>() }
    private val viewModel by lazy { getKoin().get<OnboardingState>() }
    private val uiViewModel by lazy { getKoin().get<EmptyDetector>() }
    private val audioController by lazy { getKoin().get<AudioController>() }
    private val playerState by lazy { getKoin().get<LoadingState>() }
    private val downloadsViewModel by lazy { getKoin().get<DownloadsViewModel>() }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter reads it with !!
     * and throws outside that window.
     */
    private var _binding: DownloadedPodcastsBinding? = null

    /**
     * Enabled from construction, but attached to the dispatcher only while the fragment is
     * resumed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            val isFirstTab = viewModel.state.value.currentTabPosition == 0
            val isRecyclerViewAtTop = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
                val firstItem = it.findFirstVisibleItemPosition()
                // Without a LinearLayoutManager the list counts as at the top. GridLayoutManager
                // extends LinearLayoutManager, so both layouts pass the cast. An empty list
                // reports -1, which also counts as at the top.
                firstItem <= 0
            } ?: true

            // The order matters: an open player is closed first. Otherwise, the top of tab 0
            // navigates to the marketplace, and anything else scrolls up. For example, on tab 0,
            // first visible item 0 navigates, while first visible item 5 scrolls.
            when {
                playerController.state.value.isOpened -> {
                    playerController.setOpened(false)
                }
                isRecyclerViewAtTop && isFirstTab -> {
                    downloadController.navigateTo(R.id.nav_menu_marketplace)
                }
                else -> {
                    scrollToTop()
                }
            }
        }
    }

    /**
     * Any broadcast with the podcastDownloadState action triggers a reload; the intent's extras
     * are not read.
     */
    private val downloadStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            downloadsViewModel.reloadDownloads()
        }
    }

    private val onItemClickListener: Function0<Unit> = {
        binding.emptyState.visibility = View.VISIBLE
    }

    private var onItemLongClickListener: Function0<Unit> = {
        downloadsViewModel.refresh()
    }

    val binding: DownloadedPodcastsBinding get() = _binding!!

    /**
     * When the first visible item is past position 0, it smooth-scrolls. Otherwise it calls
     * viewModel.reload(), which also covers a missing layout manager or an empty list.
     */
    private fun scrollToTop() {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0) {
            binding.recyclerView.smoothScrollToPosition(0)
        } else {
            viewModel.reload()
        }
    }

    override fun showEmptyState() {
        binding.emptyState.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    override fun showPodcasts(podcasts: ArrayList<PodcastUiVO>) {
        (binding.recyclerView.adapter as? PodcastDownloadsAdapter)?.let {
            // Loading is cleared only when the adapter is found; on the logged path the flag stays
            // as it was.
            viewModel.setLoading(false)
            it.submitPodcasts(podcasts)
        } ?: run {
            Logger.e("Could not find an recycler adapter for latest podcasts.")
        }
    }

    override fun showPodcastList() {
        binding.emptyState.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Balances the addCallback in onResume, so the callback is not stacked again on every
        // resume.
        backPressedCallback.remove()
        downloadsViewModel.release()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        downloadsViewModel.observe(this)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            downloadStateReceiver,
            IntentFilter("podcastDownloadState")
        )
        AnalyticsTracker.initialize(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambda only requests deletion; the playerState collector below performs it once
        // shouldDeletePodcast is set.
        val recyclerViewAdapter = PodcastDownloadsAdapter { podcastId -> playerState.requestDeletion(podcastId) }
        recyclerViewAdapter.setOnPlayClicked(onItemClickListener)
        recyclerViewAdapter.setOnShowAllClicked(onItemLongClickListener)
        binding.recyclerView.adapter = recyclerViewAdapter

        viewLifecycleOwner.launchOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                // Each change reloads downloads and calls scrollToTop, which can also call
                // viewModel.reload() when the list is already at the top.
                downloadsViewModel.downloadsState().collect {
                    if (it.hasChanges()) {
                        downloadsViewModel.reload()
                        scrollToTop()
                    }
                }
            }
            launch {
                playerState.state().collect { state ->
                    state.deletablePodcastId?.let { podcastCMSId ->
                        if (state.shouldDeletePodcast) {
                            downloadsViewModel.deletePodcast(podcastCMSId)
                            // Extra cleanup runs only when the deleted podcast is the one loaded
                            // in audioController: playback stops, the toolbar delete action is
                            // hidden and downloads refresh.
                            if (podcastCMSId == audioController.mediaData.cmsId) {
                                audioController.stop(PlayerPosition.TeaserAudioButton)
                                uiViewModel.setToolbarState(uiViewModel.toolbarStateFlow.value.copy(showDelete = false))
                                downloadsViewModel.refresh()
                            }

                            // Runs after every deletion, whether it matched or not, rebinding the
                            // whole list and updating the player.
                            binding.recyclerView.adapter?.notifyDataSetChanged()
                            playerState.updatePlayer()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DownloadedPodcastsBinding.inflate(inflater, container, false)
        val view = binding.root

        // Large or landscape devices get a two-column grid; everything else gets a single column.
        if (!binding.recyclerView.resources.getBoolean(R.bool.isLargeDeviceOrLand)) {
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        } else {
            // Being a LinearLayoutManager subclass, the grid keeps the back-press and scroll
            // checks working with two columns.
            val gridLayoutManager = GridLayoutManager(requireContext(), 2)
            binding.recyclerView.layoutManager = gridLayoutManager
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
