/*
 * Passes two Dp values to ExtremaUtils.maxOf and returns its result.
 */
package unnamed

import androidx.compose.ui.unit.Dp

internal fun maxOf(dp1: Dp, dp2: Dp): Comparable<*> {
    return ExtremaUtils.maxOf(dp1 = dp1, dp2 = dp2)
}
