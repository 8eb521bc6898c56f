/*
 * Holds the ressort screen's UI state in one state flow, and every setter changes it through
 * update. A consent collector started at construction compares the ads-consent preference with the
 * last value it saw and writes the result into trackingEnabled. Titles come from the content
 * repository, which falls back to the first ressort when a page lookup yields the error title.
 * checkRessortIndexUpdates starts a repeating index poll whose next step is posted on a
 * main-thread handler, and clearCallbacks drops the pending step.
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import de.jaltetor.one.util.helper.ConsentHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View Model for ressorts.
 */
class RessortsViewModel(
  private val application: Application,
  private val contentRepository: ContentRepository,

  private val consentHelper: ConsentHelper,
  private val preferencesDataSource: PreferencesDataSource,
  private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

  //State Management
  private val uiStateFlow = MutableStateFlow(RessortsUiState())
  /**
   * Read-only view of the mutable flow, handed out by getUiStateFlow so only this class can change
   * state.
   */
  private val uiState: StateFlow<RessortsUiState> = uiStateFlow.asStateFlow()
  fun getUiStateFlow(): StateFlow<RessortsUiState> = uiState

  // Consent Event Tracking
  private var consentAdsAccepted: Boolean = preferencesDataSource.getConsentAdsAccepted()

  /**
   * Flags in the UI state whether the ads consent changed on each consent change.
   */
  init {
    // Runs on the injected dispatcher for the life of viewModelScope; consentAdsAccepted is
    // already initialized here because it is declared above.
    viewModelScope.launch(coroutineDispatcher) {
      consentHelper.getConsentChanged()
        .collect(object : FlowCollector<SPConsents?> {
          override suspend fun emit(value: SPConsents?) {
            // Example: last seen false and preference now true gives changed true; a later
            // emission still true gives false, so trackingEnabled marks only the flip.
            val consentAdsAccepted = preferencesDataSource.getConsentAdsAccepted()
            val changed = this@RessortsViewModel.consentAdsAccepted != consentAdsAccepted
            this@RessortsViewModel.consentAdsAccepted = consentAdsAccepted
            uiStateFlow.update { currentState ->
              currentState.copy(
                trackingEnabled = changed
              )
            }
          }
        })
    }
  }

  /**
   * Main-looper handler that carries the delayed index re-checks scheduled by IndexListener.
   */
  private val handler = Handler(Looper.getMainLooper())

  fun getTitleForPage(viewPagerPage: Int): String {
    val title = contentRepository.getRessortTitleAt(viewPagerPage)
    // If the repository returns the error title, for example for page 7, this logs it and returns
    // the title at index 0.
    if (title == RessortTitleTypes.ErrorTitle.ERROR.value) {
      Logger.e("Failed to get title from page: $viewPagerPage // returning first ressort title instead.")
      return contentRepository.getRessortTitleAt(0)
    }
    return title
  }

  fun getCurrentRessortTitle(): String {
    return getTitleForPage(uiStateFlow.value.currentPosition)
  }




  //State Update ---- Atomic Update
  fun clearSelection() {
    uiStateFlow.update { currentState ->
      currentState.copy(selectedPosition = null)
    }
  }

  fun setLoading() {
    uiStateFlow.update { currentState ->
      currentState.copy(loading = true)
    }
  }

  fun setError() {
    uiStateFlow.update { currentState ->
      currentState.copy(error = true)
    }
  }

  fun setRefreshing() {
    uiStateFlow.update { currentState ->
      currentState.copy(refreshing = true)
    }
  }

  fun setOffline() {
    uiStateFlow.update { currentState ->
      currentState.copy(offline = true)
    }
  }

  fun setSearchQuery(name: String) {
    uiStateFlow.update { currentState ->
      currentState.copy(searchQuery = name)
    }
  }

  fun setDrawerOpen() {
    uiStateFlow.update { currentState ->
      currentState.copy(drawerOpen = true)
    }
  }

  /**
   * Clears offline, drawerOpen, searchQuery and refreshing in one update, leaving loading, error
   * and selection as they are.
   */
  fun resetFilters() {
    uiStateFlow.update { currentState ->
      currentState.copy(
        offline = false,
        drawerOpen = false,
        searchQuery = null,
        refreshing = false
      )
    }
  }

  fun clearErrors() {
    uiStateFlow.update { currentState ->
      currentState.copy(error = false)
    }
  }

  fun setTrackingEnabled() {
    uiStateFlow.update { currentState ->
      currentState.copy(trackingEnabled = true)
    }
  }

  fun clearTracking() {
    uiStateFlow.update { currentState ->
      currentState.copy(trackingEnabled = false)
    }
  }

  fun clearCallbacks() {
    // A null token removes every pending callback and message, which stops the index poll until
    // the next checkRessortIndexUpdates call.
    handler.removeCallbacksAndMessages(null)
  }

  fun removeRessortAt(removedPosition: Int) {
    uiStateFlow.update { currentState ->
      currentState.copy(
        selectedPosition = removedPosition,
      )
    }
  }

  fun setCurrentPosition(position: Int) {
    uiStateFlow.update { currentState ->
      currentState.copy(
        currentPosition = position
      )
    }
  }

  fun setCurrentTitle(title: String) {
    uiStateFlow.update { currentState ->
      currentState.copy(currentTitle = title)
    }
  }

  fun addRessortTitle(ressortTitle: String) {
    // Appends to the list inside the current state object instead of building a new state with
    // copy.
    uiStateFlow.update { currentState ->
      currentState.also { newState ->
        newState.ressortTitles.add(ressortTitle)
      }
    }
  }

  fun setPendingTitle(title: String?) {
    uiStateFlow.update { currentState ->
      currentState.copy(pendingTitle = title)
    }
  }

  /**
   * Only the loading flag is reset; error, refreshing and the other fields keep their values.
   */
  fun resetUiState() {
    uiStateFlow.update { currentState ->
      currentState.copy(
        loading = false
      )
    }
  }

  /**
   * Stores the possibly null parcelable under the title in the current state's map; a repeated
   * title overwrites the earlier entry.
   */
  fun saveState(title: String, state: Parcelable?) {
    uiStateFlow.update { currentState ->
      currentState.also { newState ->
        newState.savedStates[title] = state
      }
    }
  }

  fun checkRessortIndexUpdates() {
    viewModelScope.launch {
      // Each callback schedules the next call of this method, so one call starts a loop that runs
      // until clearCallbacks.
      contentRepository.fetchRessortIndex(true, IndexListener(this@RessortsViewModel))
    }
  }

  fun clearRessortTitles() {
    uiStateFlow.update { currentState ->
      currentState.also { newState ->
        newState.ressortTitles.clear()
      }
    }
  }

  fun containsRessort(title: String): Boolean {
    return uiStateFlow.value.selectedRessorts.contains(title)
  }

  /**
   * Copies the set before adding so the previous state's set stays unchanged; a title already
   * present leaves it equal.
   */
  fun addSelectedRessort(title: String) {
    uiStateFlow.update { currentState ->
      val updatedRessorts = currentState.selectedRessorts.toMutableSet()
      updatedRessorts.add(title)
      currentState.copy(selectedRessorts = updatedRessorts)
    }
  }

  fun removeSelectedRessort(title: String) {
    uiStateFlow.update { currentState ->
      val updatedRessorts = currentState.selectedRessorts.toMutableSet()
      updatedRessorts.remove(title)
      currentState.copy(selectedRessorts = updatedRessorts)
    }
  }

  /**
   * Implementation of [ContentRepository.IndexCallback] that schedules the next index check.
   */
  private class IndexListener constructor(private val viewModel: RessortsViewModel) :
    ContentRepository.RessortIndexCallback {
    /**
     * A successful load marks the state refreshing and schedules the next check after the regular
     * index delay.
     */
    override fun onLoaded(ressortIndex: List<String>) {
      viewModel.setRefreshing()
      viewModel.handler.postDelayed({ viewModel.checkRessortIndexUpdates() }, RessortIndexDelay.RESSORT_INDEX.millis)
    }

    /**
     * A missing index sets the error flag, and the retry uses the separate error delay.
     */
    override fun onNotFound() {
      viewModel.setError()
      viewModel.handler.postDelayed({ viewModel.checkRessortIndexUpdates() }, RessortIndexDelay.RESSORT_INDEX_ERROR.millis)
    }
  }

  companion object
}
