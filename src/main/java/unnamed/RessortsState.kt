/*
 * Holds pager state for sections: which sections are set up, the current position and title, saved
 * scroll states by key, the swipe ad and the loaded swipe ads, and flags requesting navigation,
 * emptying a section, filling the adapter, tab expansion, refresh and tracking of the first home
 * page display.
 */
package unnamed

import android.os.Parcelable

data class RessortsState(
    val initializedRessorts: Set<String> = mutableSetOf(),
    val shouldEmptyRessortAtPosition: Int? = null,
    val shouldNavigateToNextPage: Boolean = false,
    val shouldNavigateToPreviousPage: Boolean = false,
    val shouldNavigateToPage: String? = null,
    val shouldNavigateToFirstPage: Boolean = false,
    val currentPosition: Int = 0,
    val shouldFillPagerAdapter: Boolean = false,
    val currentTitle: String = "",
    val currentRessortsScrollStates: HashMap<String, Parcelable> = hashMapOf(),
    val shouldExpandTabs: Boolean = false,
    val swipeAd: String? = null,
    val loadedSwipeAds: Set<String> = emptySet(),
    val shouldTrackInitialHomePageDisplay: Boolean = true,
    val shouldRefresh: Boolean = false
)
