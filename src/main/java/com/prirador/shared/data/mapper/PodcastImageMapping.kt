package com.prirador.shared.data.mapper

import com.prirador.shared.domain.model.media.Image

/**
 * Maps the gateway podcast image to the shared [Image], or null when any of the image URLs is
 * missing. A missing orientation becomes an empty string.
 */
internal fun com.prirador.shared.network.model.podcast.Image.toImageOrNull(): Image? {
    // All six URLs are required, so one missing crop variant drops the whole image, and with it
    // the episode or series using it.
    val imageOriginalUrl = this.imageOriginalUrl ?: return null
    val image1x1Url = this.image1x1Url ?: return null
    val image16x9Url = this.image16x9Url ?: return null
    val image2x3Url = this.image2x3Url ?: return null
    val image3x2Url = this.image3x2Url ?: return null
    val image4x3Url = this.image4x3Url ?: return null
    // Only orientation is defaulted; source and description may stay null.
    return Image(
        imageOriginalUrl = imageOriginalUrl,
        orientation = orientation.orEmpty(),
        image1x1Url = image1x1Url,
        image16x9Url = image16x9Url,
        image2x3Url = image2x3Url,
        image3x2Url = image3x2Url,
        image4x3Url = image4x3Url,
        source = source,
        description = description
    )
}
