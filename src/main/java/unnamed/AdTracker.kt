/*
 * ViewModel that starts ad loads and exposes their outcome as a read-only StateFlow. loadAd2
 * collects the helper's result flow on the given dispatcher inside viewModelScope, AdLoadCollector
 * writes into adLoadingState, and clearAdState resets it to null.
 */
package unnamed

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.util.helper.AdMobHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdTracker(
    private val adMobHelper: AdMobHelper,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * null means no outcome (initial, cleared or ad already present), true means loaded and false
     * means failed.
     */
    internal val adLoadingState = MutableStateFlow<Boolean?>(null)
    val adLoadedFlow: StateFlow<Boolean?> = adLoadingState.asStateFlow()

    fun clearAdState(){
        adLoadingState.update { null }
    }

    fun loadAd2(groupView: ViewGroup, vo: TeaserAdVO) {
        viewModelScope.launch(dispatcher) {
            // Each call starts its own collection; all of them write the same flag, and they are
            // cancelled with viewModelScope when the ViewModel is cleared.
            adMobHelper.loadAd(groupView, vo).collect(AdLoadCollector(this@AdTracker))
        }
    }
}
