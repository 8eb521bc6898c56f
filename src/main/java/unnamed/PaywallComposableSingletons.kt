/*
 * Holds one shared composable lambda that draws the arrow-down drawable as an Icon, so callers can
 * reuse the same lambda instance.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirador.shared.presentation.R

object PaywallComposableSingletons {
    val arrowDownIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = stringResource(2132017315),
        )
    }
}
