/*
 * Draws the open-source license screen as a callable Compose class. Invoking it with scaffold
 * padding draws a full-size box whose content depends on loading and on the UiState held in state.
 * The result is a not-available message, a spinner, an error text or a lazy list built by
 * LicenseItemsBuilder.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R
import unnamed.UiState.ErrorState
import unnamed.UiState.LoadingState
import unnamed.UiState.SuccessState

class LicenseListContent(
  private val loading: Boolean,
  private val onLicenseClick: (IndexedValue<String>) -> Unit,
  private val state: State<UiState>,
) {
  @Composable
  operator fun invoke(padding: PaddingValues) {
    Box(
      modifier = Modifier
        .padding(padding)
        .fillMaxSize(),
      contentAlignment = Alignment.TopStart,
    ) {
      // The not-available message shows whenever loading is false, and state is read only when
      // loading is true.
      if (!loading) {
        Text(
          text = stringResource(R.string.oss_licenses_not_available),
          modifier = Modifier.align(Alignment.Center)
        )
      } else {
        // Reading state.value during composition subscribes this block, so a new UiState
        // recomposes it. The local name shadows the property.
        when (val state = state.value) {
          is LoadingState -> {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
          }
          is ErrorState -> {
            Text(
              text = state.message,
              modifier = Modifier.align(Alignment.Center),
              color = MaterialTheme.colorScheme.error,
            )
          }
          is SuccessState -> {
            LazyColumn(
              modifier = Modifier.fillMaxSize(),
              content = remember(state, onLicenseClick) { LicenseItemsBuilder(state, onLicenseClick) },
            )
          }
        }
      }
    }
  }
}
