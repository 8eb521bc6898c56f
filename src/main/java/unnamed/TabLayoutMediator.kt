/*
 * Keeps a TabLayout and a ViewPager2 in step. attach builds one tab per adapter item and wires
 * listeners in both directions; detach unwires them. A page change selects the matching tab,
 * either at once or after a delay in the lifecycle scope. A tab selection cancels any pending
 * delayed selection and moves the pager. attach needs the adapter to be set first. Tabs are not
 * rebuilt when the adapter's item count changes later.
 */
package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabLayoutMediator(
        private val tabLayout: TabLayout,
        private val viewPager: ViewPager2,
        private val lifecycleScope: LifecycleCoroutineScope,
        private val selectionDelayMillis: Long = 0,
        private val tabConfigurationStrategy: (tab: TabLayout.Tab, position: Int) -> Unit
) {

    /**
     * Holds the pending delayed selection. It is cancelled whenever a newer selection arrives or
     * on detach, so a stale position cannot override a later one.
     */
    private var selectJob: Job? = null

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The check avoids re-selecting a tab that is already selected, for example the one
            // whose onTabSelected just moved the pager.
            if (tabLayout.selectedTabPosition != position) {
                selectTab(position)
            }
        }
    }

    private val tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            //NO-OP
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            //NO-OP
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // A tapped tab takes priority over a delayed selection still waiting from an earlier
            // page change.
            selectJob?.cancel()
            viewPager.currentItem = tab.position
        }
    }

    private fun populateTabs(selectPosition: Int?) {
        tabLayout.removeAllTabs()
        viewPager.adapter?.let {
            val adapter = it

            for (i in 0 until adapter.itemCount) {
                val tab = tabLayout.newTab()
                val selectTab = selectPosition?.let { selectIndex ->
                    selectIndex == i
                } ?: false
                tabConfigurationStrategy(tab, i)
                tabLayout.addTab(tab, selectTab)
            }
        }
    }

    fun attach(selectPosition: Int? = null) {
        if (viewPager.adapter != null) {
            populateTabs(selectPosition)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            tabLayout.addOnTabSelectedListener(tabSelectedListener)
        } else {
            throw IllegalStateException("ViewPager2 does not have an adapter set.")
        }
    }

    fun detach() {
        selectJob?.cancel()
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
    }

    fun selectTab(position: Int) {
        selectJob?.cancel()

        if (selectionDelayMillis > 0) {
            // With a delay, the selection runs in a coroutine tied to the lifecycle scope, so it
            // is dropped if the scope ends first. The select call itself runs on the main
            // dispatcher.
            selectJob = lifecycleScope.launch {
                delay(selectionDelayMillis)

                withContext(Dispatchers.Main) {
                    tabLayout.getTabAt(position)?.select()
                }
            }
        } else {
            tabLayout.getTabAt(position)?.select()

        }

    }
}
