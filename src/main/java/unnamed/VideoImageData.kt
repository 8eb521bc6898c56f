package unnamed

import com.prirador.shared.domain.model.media.Image

/**
 * A video element: its preview image, subtitle and video URL.
 */
data class VideoImageData(
    val image: Image?,
    val subtitle: String?,
    val url: String?,
)
