/*
 * Bundles one image's original URL, orientation text and one URL per aspect ratio; source and
 * description may be null.
 */
package com.prirador.shared.domain.model.media

data class Image(
    val imageOriginalUrl: String,
    val orientation: String,
    val image1x1Url: String,
    val image16x9Url: String,
    val image2x3Url: String,
    val image3x2Url: String,
    val image4x3Url: String,
    val source: String? = null,
    val description: String? = null,
)
