/*
 * ViewModel that exposes offline-mode UI state as a StateFlow and drives an offline helper.
 * initialize sets up the helper and keeps the state's flags in step with the helper's running flow
 * and the stored offline-mode preference. startDownload initializes the helper again on the IO
 * dispatcher and starts a download that routes unauthorized responses to the email confirmation
 * view model. disableOfflineMode ends offline mode and clears the running flag in the state at
 * once.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.OfflineHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OfflineState(
    private val offlineHelper: OfflineHelper,
    private val preferencesDataSource: PreferencesDataSource,
    private val emailConfirmationViewModel: EmailConfirmationViewModel,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val mutableState = MutableStateFlow(OfflineModeUiState())
    val uiState = mutableState.asStateFlow()

    fun initialize(context: Context) {
        offlineHelper.initOfflineHelper(context)
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope. The preference is reread on each
            // emission, so it is refreshed only when the running flag emits.
            offlineHelper.isOfflineHelperRunning.collect { isRunning ->
                mutableState.update { state ->
                    state.withFlags(preferencesDataSource.offlineModeIsEnabled, isRunning)
                }
            }
        }
    }

    fun startDownload(textOnly: Boolean, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            offlineHelper.initOfflineHelper(context)
            offlineHelper.startDownload(textOnly) { emailConfirmationViewModel.receivedUnauthorized(context) }
        }
    }

    fun disableOfflineMode(context: Context) {
        offlineHelper.endOfflineMode()

        // The running flag is forced to false here instead of waiting for the helper's flow to
        // emit.
        mutableState.update {
            it.withFlags(
                preferencesDataSource.offlineModeIsEnabled,
                false
            )
        }
    }
}
