/*
 * Static entry point that wraps an ImageSize as a SuspendFetcher using SizeImpl.
 */
package unnamed

abstract class SizeFactory {
    companion object {
        @JvmStatic
        fun wrap(size: ImageSize): SuspendFetcher = SizeImpl(size)
    }
}
