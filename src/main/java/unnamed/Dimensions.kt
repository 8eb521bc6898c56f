/*
 * Holds the app's spacing and size values in dp. The constructor takes raw tokens with defaults,
 * and the getters give those tokens names by role. Changing a token therefore also changes every
 * role name that reads it.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults are evaluated in order, so dimElevationDefault follows whatever dim10 was passed.
 */
data class Dimensions(
    val dim0: Dp = DimensionTokens.dim0(),
    val dim1: Dp = DimensionTokens.dim1(),
    val dim2: Dp = DimensionTokens.dim2(),
    val dim5: Dp = DimensionTokens.dim5(),
    val dim10: Dp = DimensionTokens.dim10(),
    val dim15: Dp = DimensionTokens.dim15(),
    val dim20: Dp = DimensionTokens.dim20(),
    val dim40: Dp = DimensionTokens.dim40(),
    val dim60: Dp = DimensionTokens.dim60(),
    val dim80: Dp = DimensionTokens.dim80(),
    val dimIconDefault: Dp = 24.dp,
    val dimElevationDefault: Dp = dim10,
    val dimensionScreenPaddingTopDefault: Dp = 144.dp,
) {
    val labelGap: Dp get() = dim5
    val small: Dp get() = dim10
    val listItemSpacing: Dp get() = dim10
    val medium: Dp get() = dim15
    val horizontalPadding: Dp get() = dim15
    val large: Dp get() = dim20
    val pagePadding: Dp get() = dim20
    val spacing40: Dp get() = dim40
    /**
     * Fixed at 48dp and tied to no token, so it ignores any constructor argument.
     */
    val buttonHeight: Dp get() = 48.dp
    val iconSize: Dp get() = dimIconDefault
    val elevation: Dp get() = dimElevationDefault
}
