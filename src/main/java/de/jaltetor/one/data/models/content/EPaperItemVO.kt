/*
 * Immutable details of one e-paper issue: size, id, dates, page count and image URL, with
 * trackingString defaulting to null.
 */
package de.jaltetor.one.data.models.content

data class EPaperItemVO(
    val sizeInMb: Int,
    val id: Int,
    val publicationDate: String,
    val updateTS: String,
    val displayDate: String,
    val pageCount: Int,
    val imageUrl: String,
    val trackingString: String? = null
)
