/*
 * Holds a PlayerState in a StateFlow exposed read-only. setOpened changes only the isOpened flag
 * through an atomic update and keeps the other fields.
 */
package unnamed

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DetailState: ViewModel() {
    private val _state = MutableStateFlow(PlayerState())
    val state: StateFlow<PlayerState> = _state.asStateFlow()

    fun setOpened(isOpened: Boolean) {
        _state.update { it.copy(isOpened = isOpened) }
    }
}
