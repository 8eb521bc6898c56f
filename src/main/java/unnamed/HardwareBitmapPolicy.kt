package unnamed

/**
 * Bitmap policy that always answers with the fixed [allowHardware] value.
 */
internal class HardwareBitmapPolicy(
    private val allowHardware: Boolean,
) : BitmapPolicy {
    override fun allowsHardware() = allowHardware
    /**
     * The size is ignored, so every image gets the same answer.
     */
    override fun allowsHardware(size: ImageSize) = allowHardware
}
