package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

public class ComposableContent2(
    public val params: Any?,
    public val apiKey: Int
) {

    @Composable
    fun Content() {
        // apiKey decides what params holds: 0 means a LicenseInfo, 1 means a String, and anything
        // else means a SplitScene. A mismatch throws ClassCastException.
        when (apiKey) {
            0 -> {
                // Title of the license detail screen; empty when no license is given
                Text((params as LicenseInfo?)?.name ?: "")
            }
            1 -> {
                // Title of the license list screen, falling back to a string resource
                Text((params as String?) ?: stringResource(2132017792))
            }
            else -> {
                // List pane and detail pane side by side
                val scene = params as SplitScene
                // Weights 0.4 and 0.6 share the row width; on 1000 dp, the list gets 400 dp and
                // the detail 600 dp.
                Row(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.weight(0.4f)) {
                        scene.listPane.Content()
                    }
                    Column(modifier = Modifier.weight(0.6f)) {
                        scene.detailPane.Content()
                    }
                }
            }
        }
    }
}
