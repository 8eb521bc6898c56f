/*
 * Holds one activity's error banner and snackbar text in a state flow, and lets any holder send a
 * message to whichever activity settingsHolder reports as current. The set methods change only
 * this instance's state. The show methods reach the current activity's own AuthViewModel instead.
 * attach and detach hand the activity to settingsHolder, whose currentActivity() the show methods
 * read.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Error banner and snackbar of a BaseActivity. Other holders of an AuthViewModel show their
 * messages through the one of the activity in the foreground.
 */
class AuthViewModel(private val settingsHolder: SettingsHolder) : ViewModel() {

    data class UiState(
        val errorMessage: String? = null,
        val snackbarMessage: String? = null,
    )

    private val state = MutableStateFlow(UiState())

    fun stateFlow(): StateFlow<UiState> = state.asStateFlow()

    fun setError(message: String?) {
        state.update { it.copy(errorMessage = message) }
    }

    fun setSnackbarError(message: String?) {
        state.update { it.copy(snackbarMessage = message) }
    }

    /**
     * This goes through the foreground activity's model, not this one. When there is no current
     * activity, or it has no authViewModel, the message is dropped.
     */
    fun showError(message: String) {
        settingsHolder.currentActivity()?.authViewModel?.setError(message)
    }

    fun showMessage(message: String) {
        settingsHolder.currentActivity()?.authViewModel?.setSnackbarError(message)
    }

    fun attach(activity: BaseActivity) {
        settingsHolder.attach(activity)
    }

    fun detach(activity: BaseActivity) {
        settingsHolder.detach(activity)
    }
}
