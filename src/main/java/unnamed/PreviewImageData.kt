package unnamed

import com.prirador.shared.domain.model.media.Image

/**
 * What a [PreviewImageView] shows: the image, a text below it and the page a tap opens.
 */
data class PreviewImageData(
    val image: Image?,
    val text: String?,
    val url: String?
)
