package unnamed

import androidx.compose.ui.unit.dp

/**
 * The raw dimension steps [Dimensions] is built from; each is its number in dp.
 */
object DimensionTokens {
    /**
     * Only these steps exist. A size between them, for example 30 dp, has no token.
     */
    fun dim0() = 0.dp
    fun dim1() = 1.dp
    fun dim2() = 2.dp
    fun dim5() = 5.dp
    fun dim10() = 10.dp
    fun dim15() = 15.dp
    fun dim20() = 20.dp
    fun dim40() = 40.dp
    fun dim60() = 60.dp
    fun dim80() = 80.dp
}
