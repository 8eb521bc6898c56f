package unnamed

import androidx.lifecycle.ViewModel
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.TextSize
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The text size setting: the stored size, and changing it.
 */
class SimpleState : ViewModel(), KoinComponent {
    private val preferences: PreferencesDataSource by inject()
    /**
     * This stays STANDARD until refresh() first reads the stored size.
     */
    private val state = MutableStateFlow(TextSize.STANDARD)

    fun stateFlow(): StateFlow<TextSize> = state.asStateFlow()

    fun setTextSize(textSize: TextSize) {
        // The size is stored as the enum ordinal, so reordering or inserting TextSize entries
        // changes what already stored values mean.
        preferences.textSize = textSize.ordinal
        refresh()
    }

    /**
     * A stored step outside the known sizes shows as the standard size.
     */
    fun refresh() {
        state.update { TextSize.entries.getOrElse(preferences.textSize) { TextSize.STANDARD } }
    }
}
