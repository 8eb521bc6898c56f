package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The toolbar state shared by the screens and the toolbar that shows it.
 */
class EmptyDetector : ViewModel() {
    private val state = MutableStateFlow(ToolbarState())
    val toolbarStateFlow: StateFlow<ToolbarState> = state.asStateFlow()

    fun setToolbarState(toolbarState: ToolbarState) {
        // Replaces the whole state; click flags set in it stay true until reset.
        state.update { toolbarState }
    }

    /**
     * Clears the click flags, so a handled click is not acted on again.
     */
    fun reset() {
        // Only the click flags are cleared; every other field is kept.
        state.update {
            it.copy(
                onDeleteClicked = false,
                onBackClicked = false,
                onCloseClicked = false,
                onSettingsClicked = false,
                onSearchClicked = false
            )
        }
    }
}
