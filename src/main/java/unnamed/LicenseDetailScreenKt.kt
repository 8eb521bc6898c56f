package unnamed

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun LicenseDetailScreen(index: Int, viewModel: LicensesViewModel, onBack: () -> Unit) {
    val state = viewModel.state.collectAsState()
    // Remembered, so the value survives recomposition. It starts as null.
    val fetchState = remember { mutableStateOf<String?>(null) }
    // Null whenever the state is not a SuccessState. The effect below is keyed on this value and restarts
    // when it changes.
    val data =
        (state.value as? UiState.SuccessState)?.let { it.licenses.getOrNull(index) }
    // Loads the licence text once the licence is known
    LaunchedEffect(data) {
        if (data != null) fetchState.value = viewModel.loadText(data)
    }
    Scaffold(topBar = { LicenseTopBar(data?.name, onBack) },
        content = { paddingValues ->
            LicenseDetailContent(data, state, fetchState).invoke(paddingValues)
        }
    )
}
