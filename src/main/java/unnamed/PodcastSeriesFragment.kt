/*
 * Shows podcast series in a recycler, with one column on small screens and two spaced columns
 * elsewhere. It starts with five placeholder cards until appendSeries adds real series. The view
 * is bound by hand in onCreateView and released in onDestroyView, so binding is readable only
 * between those calls. While resumed, the fragment owns the back button and is attached to the
 * playback view model, and onPause undoes both. Back presses, bottom-navigation reselection,
 * swipe-to-refresh and taps on the progress view all lead to scrolling, navigation, reload,
 * refresh or retry calls on the injected objects.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.ui._common.RefreshView
import de.jaltetor.one.util.extensions.applyWiWoColorScheme
import de.jaltetor.one.util.extensions.setOnRefreshListenerWithTimeout
import org.koin.android.ext.android.inject
import java.util.Objects

/**
 * A [Fragment] containing a grid of podcast series
 */
class PodcastSeriesFragment : Fragment(), PodcastSeriesView {

    // Injected
    internal val seriesRepository: StartupRoute by inject()
    private val playerController: DetailState by inject()
    private val viewModel: OnboardingState by inject()
    private val playbackViewModel: PlaybackViewModel by inject()

    // View binding
    private var _binding: FragmentPodcastSeriesBinding? = null

    /**
     * The callback is created enabled and is added in onResume and removed in onPause, so it
     * handles back presses only while the fragment is resumed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentTab = viewModel.state.value.currentTabPosition
            val currentTabSelected = currentTab == 0

            // The list counts as at the top when the first visible position is 0 or -1 (empty
            // list). It also counts as at the top when the layout manager is not a
            // LinearLayoutManager, because the null from the safe cast is unequal to false.
            // GridLayoutManager extends LinearLayoutManager, so both layouts set here are really
            // checked.
            val isAtTop = (
                binding.podcastSeriesRecycler
                    .layoutManager as? LinearLayoutManager
                )?.let { layoutManager ->
                layoutManager.findFirstVisibleItemPosition() <= 0
            } != false

            // The cases are checked in order. An open player is closed first. Only on tab 0 with
            // the list at the top does back navigate to popularFragment. Otherwise the list
            // scrolls up or reloads.
            if (playerController.state.value.isOpened) {
                playerController.setOpened(false)
            } else if (isAtTop && currentTabSelected) {
                seriesRepository.navigateTo(R.id.popularFragment)
            } else {
                scrollToTopOrReload()
            }
        }
    }

    /**
     * Throws NullPointerException if read before onCreateView binds or after onDestroyView clears
     * _binding.
     */
    val binding: FragmentPodcastSeriesBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_podcast_series, container, false)
        // missingId always holds the ID being looked up, so the exception names the view that
        // failed. For example, a missing swipe refresh layout reports podcastSeriesSwipeRefresh.
        var missingId = R.id.podcastSeriesRecycler
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.podcastSeriesRecycler)
        if (recycler != null) {
            missingId = R.id.podcastSeriesProgress
            val progress = ViewBindings.findChildViewById<RefreshView>(view, R.id.podcastSeriesProgress)
            if (progress != null) {
                missingId = R.id.podcastSeriesSwipeRefresh
                val swipeRefresh =
                    ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.podcastSeriesSwipeRefresh)
                if (swipeRefresh != null) {
                    _binding = FragmentPodcastSeriesBinding(view as ConstraintLayout, recycler, progress, swipeRefresh)
                    return binding.rootView
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment,
        // which can outlive its view.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // This removal pairs with addCallback in onResume, so repeated resumes do not register the
        // callback twice.
        backCallback.remove()
        playbackViewModel.detachView()
    }

    override fun onResume() {
        super.onResume()

        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backCallback)

        playbackViewModel.attachView(this)

        AnalyticsTracker.trackPodcastSeriesView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.podcastSeriesRecycler) {
            overScrollMode = View.OVER_SCROLL_NEVER

            // register click listener
            val adapter = PodcastSeriesAdapter(Objects.requireNonNull(context)).apply {
                itemClickListener = { series ->
                    viewModel.selectSeries(series)
                }
            }

            // initially add 5 placeholder items to show a grid
            for (i in 1..5) {
                adapter.addPlaceholder()
            }

            this.adapter = adapter

            // check for small screens
            val onSmallScreen = resources.getBoolean(R.bool.screen_small)
            overScrollMode = View.OVER_SCROLL_NEVER

            // On small screens, every existing item decoration is removed before the single-column
            // LinearLayoutManager is set.
            if (onSmallScreen) {
                // singular column
                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                layoutManager = LinearLayoutManager(context)
            } else {
                // two columns
                layoutManager = GridLayoutManager(
                    requireContext(),
                    2 /* columns */
                )

                // add item decoration
                val density = context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
                // Spacing is 16 dp converted to pixels with densityDpi/160. For example, 480 dpi
                // gives a factor of 3.0, so the spacing is 48 px.
                addItemDecoration(
                    SeriesItemDecoration(
                        (density * 16).toInt()
                    )
                )
            }
        }

        // swipe progress style
        with(binding.podcastSeriesSwipeRefresh) {
            applyWiWoColorScheme()
            setOnRefreshListenerWithTimeout {
                playbackViewModel.refresh()
            }
        }

        // retry on click
        binding.podcastSeriesProgress.setOnClickListener { clickedView ->
            (clickedView as RefreshView).showProgress(binding.podcastSeriesRecycler)
            // Progress shows at once, and retry runs 700 ms later on the main thread through a new
            // Handler.
            Handler(Looper.getMainLooper()).postDelayed({ playbackViewModel.retry() }, 700)
        }

        // listen to ui state changes
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            // Each MainState emission goes to a SeriesCollector that holds this fragment.
            seriesRepository.mainState
                .collect(SeriesCollector(fragment = this@PodcastSeriesFragment))
        }
    }

    /**
     * Scrolls the recycler to the top, or reloads if it is already at the top
     */
    internal fun scrollToTopOrReload() {
        // Uses the same top test as the back callback: position 0, an empty list or a non-linear
        // layout manager all count as the top.
        val isAtTop = (
            binding.podcastSeriesRecycler
                .layoutManager as? LinearLayoutManager
            )?.let { layoutManager ->
            layoutManager.findFirstVisibleItemPosition() <= 0
        } != false

        // Scrolling takes priority over reloading: when scrolled down, the first trigger returns
        // to item 0, and the next one reloads.
        if (!isAtTop) {
            binding.podcastSeriesRecycler.smoothScrollToPosition(0)
        } else {
            viewModel.reload()
        }
    }

    /* -- view interaction -- */

    override fun appendSeries(series: ArrayList<PodcastSeriesVO>) {
        (this.binding.podcastSeriesRecycler.adapter as? PodcastSeriesAdapter)?.run {
            // run returns Unit after the loop, so the logging branch runs only when the adapter is
            // missing or of another type.
            viewModel.setLoading(false)
            for (selection in series) {
                addOrUpdateSeries(selection)
            }
        } ?: run {
            AppLogger.e("Could not find an recycler adapter for podcast series.")
        }
    }

    override fun hideLoading() {
        // Clears only one indicator: the swipe spinner while a pull-to-refresh is running,
        // otherwise the progress view over the recycler.
        if (binding.podcastSeriesSwipeRefresh.isRefreshing) {
            binding.podcastSeriesSwipeRefresh.isRefreshing = false
        } else {
            binding.podcastSeriesProgress.hideProgress(binding.podcastSeriesRecycler)
        }
    }
}
