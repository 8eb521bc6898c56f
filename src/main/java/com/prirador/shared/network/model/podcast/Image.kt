/*
 * Holds one picture's URLs for five aspect ratios plus the original URL, size, orientation, source
 * and description.
 */
package com.prirador.shared.network.model.podcast

/**
 * Every property is nullable, so readers must null-check each URL before use.
 */
data class Image(
    val image16x9Url: String?,
    val image1x1Url: String?,
    val image2x3Url: String?,
    val image3x2Url: String?,
    val image4x3Url: String?,
    val imageOriginalUrl: String?,
    val imageOriginalWidth: Int?,
    val imageOriginalHeight: Int?,
    val orientation: String?,
    val source: String?,
    val description: String?
)
