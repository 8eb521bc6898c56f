package unnamed

import android.os.Parcelable

/**
 * State of the ressort pager. ressortTitles and savedStates are changed in place; the other
 * fields are replaced through copy.
 */
data class RessortsUiState(
    val loading: Boolean = false,
    val error: Boolean = false,
    val refreshing: Boolean = false,
    val offline: Boolean = false,
    val drawerOpen: Boolean = false,
    val searchQuery: String? = null,
    val trackingEnabled: Boolean = false,
    val selectedPosition: Int? = null,
    val currentPosition: Int = 0,
    val currentTitle: String? = null,
    val pendingTitle: String? = null,
    val ressortTitles: MutableList<String> = mutableListOf(),
    val savedStates: MutableMap<String, Parcelable?> = mutableMapOf(),
    val selectedRessorts: Set<String> = emptySet(),
)
