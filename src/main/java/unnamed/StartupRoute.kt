package unnamed

import androidx.lifecycle.ViewModel
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.StartupHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State of the main screen: the page the session opened on (the e-paper when the user chose it
 * as start page) and the navigation requests the main activity carries out.
 */
class StartupRoute(
    private val preferencesDataSource: PreferencesDataSource,
    private val startupHelper: StartupHelper,
    private val deeplinkHelper: DeeplinkHelper,
) : ViewModel() {

    /**
     * The start page is read once, when this view model is created. A later change of the
     * preference only takes effect in a new session.
     */
    private val state = MutableStateFlow(
        MainState(mainPageForSession = if (preferencesDataSource.ePaperStartup) MainPage.E_PAPER else MainPage.DIGITAL)
    )
    val mainState: StateFlow<MainState> = state.asStateFlow()

    /**
     * Asks the main activity to open the destination [resId].
     */
    fun navigateTo(resId: Int) {
        // This only records the destination in the state. The main activity observes mainState and
        // does the actual navigation.
        state.update { it.copy(shouldNavigateToResId = resId) }
    }

    fun resetReselection() {
        state.update { it.copy(isBottomNavReselected = false) }
    }
}
