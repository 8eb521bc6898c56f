package unnamed

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
fun LicenseDetailScreen(index: Int, viewModel: al6, onBack: () -> Unit) {
    val state = viewModel.l.collectAsState()
    // Remembered, so the value survives recomposition. It starts as null.
    val fetchState = remember { mutableStateOf<fe9?>(null) }
    // Null whenever the state is not a pg6. The effect below is keyed on this value and restarts
    // when it changes.
    val data =
        (state.value as? pg6)?.let { yb0.B0(it.a, index) }
    // The effect and slot bodies are provided by the screen's lambda classes
    LaunchedEffect(data, c18(data, viewModel, fetchState, null) as suspend CoroutineScope.() -> Unit)
    Scaffold(topBar = { z89(data, onBack, 0).invoke(currentComposer, 0) },
        content = { paddingValues ->
            db8(data, state, fetchState).invoke(paddingValues, currentComposer, 0)
        }
    )
}
