/*
 * Holds one e-paper entry's megabyte size, ids, three date strings and page count as a value
 * class.
 */
package com.prirador.shared.network.model.epaper

data class EPaperItem(
    val sizeInMb: Int,
    val id: Int,
    val publicationDate: String,
    val updateTS: String,
    val displayDate: String,
    val pageCount: Int,
    val imageId: String
)
