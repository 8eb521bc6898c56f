/*
 * Holds a flip flag and a rotation in degrees; DEFAULT is unflipped and unrotated.
 */
package unnamed

class Orientation(
    val isFlipped: Boolean,
    val rotationDegrees: Int
) {
    companion object {
        @JvmField
        val DEFAULT = Orientation(false, 0)
    }
}
