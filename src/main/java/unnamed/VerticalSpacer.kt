package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Empty vertical room; its height comes from the modifier. */
@Composable
fun VerticalSpacer(modifier: Modifier = Modifier) {
    // Without a height in the modifier, the spacer takes up no room.
    Spacer(modifier)
}
