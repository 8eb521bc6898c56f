/*
 * Acts as a function on a LazyListScope. Invoking it adds one item for each licence of the success
 * state, and a tap on a row passes that row's position and name to onLicenseClick.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The rows of the licence list: one tappable library name a row, reporting its index and name.
 */
class LicenseItemsBuilder(
    private val state: UiState.SuccessState,
    private val onLicenseClick: (IndexedValue<String>) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The index is the position in state.licenses, which LicensesViewModel sorts by name, so
        // index 0 is the alphabetically first library.
        scope.itemsIndexed(state.licenses) { index, license ->
            Text(
                text = license.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onLicenseClick(IndexedValue(index, license.name)) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}
