/*
 * Sets up a two-page ViewPager2 joined to the tabs by a TabLayoutMediator and reports each
 * selected page to the OnboardingState. It picks the start tab from the navigation argument. While
 * the view is resumed, it collects the state. When shouldNavigateToEpisodes holds a series, it
 * first calls onEpisodesOpened and then navigates to the episodes screen with the series and its
 * name.
 */
package de.jaltetor.one.ui.podcasts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import org.koin.android.ext.android.inject
import unnamed.DownloadedPodcastsFragment
import unnamed.OnboardingState
import unnamed.PodcastSeriesFragment

/**
 * The podcasts screen: a tab of podcast series and a tab of downloaded episodes. The tab named by
 * [PodcastsFragmentArgs.tabName] ("SERIES", "DOWNLOADS") is selected first; a picked series opens
 * its episodes.
 */
class PodcastsFragment : Fragment() {

    private val viewModel: OnboardingState by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_podcasts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.podcastsTabs)
        val pager = view.findViewById<ViewPager2>(R.id.podcastsPager)

        pager.adapter = object : FragmentStateAdapter(this) {
            // TAB_NAMES fixes the page count, so it must change together with the position checks
            // in createFragment and configureTab. Position 0 is the series tab and any other
            // position is the downloads tab.
            override fun getItemCount() = TAB_NAMES.size

            override fun createFragment(position: Int): Fragment =
                if (position == 0) PodcastSeriesFragment() else DownloadedPodcastsFragment()
        }
        TabLayoutMediator(tabs, pager) { tab, position -> configureTab(tab, position) }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.setCurrentTab(position)
            }
        })

        val tabName = PodcastsFragmentArgs.fromBundle(arguments ?: Bundle()).tabName
        val tabIndex = TAB_NAMES.indexOfFirst { it.equals(tabName, ignoreCase = true) }
        // The argument tab applies only on a fresh start, so it does not override the page
        // restored after recreation. Names match case-insensitively: "downloads" gives 1, while an
        // unknown or null name gives -1 and leaves page 0.
        if (savedInstanceState == null && tabIndex >= 0) {
            pager.setCurrentItem(tabIndex, false)
        }

        viewLifecycleOwner.launchOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.state.collect { state ->
                state.shouldNavigateToEpisodes?.let { series ->
                    viewModel.onEpisodesOpened()
                    findNavController().navigate(
                        PodcastsFragmentDirections.actionToPodcastEpisodes(series, series.name)
                    )
                }
            }
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(if (position == 0) R.string.podcasts_tab_series else R.string.podcasts_tab_downloads)
    }

    companion object {
        private val TAB_NAMES = listOf("SERIES", "DOWNLOADS")
    }
}
