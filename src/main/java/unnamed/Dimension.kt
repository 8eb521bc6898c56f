/*
 * Models a size as Undefined or a pixel count that must be positive.
 */
package unnamed

sealed interface Dimension {
    @JvmInline
    value class Pixels(val px: Int) : Dimension {
        init {
            if (px <= 0) ErrorHandler.illegalArgument("px must be > 0.")
        }
    }

    data object Undefined : Dimension
}
