/*
 * Rectangle on an e-paper page, given by position and size, with an optional external URL.
 */
package de.jaltetor.one.data.models.content

data class EPaperPageBoxVO(
    val id: String,
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int,
    val externalUrl: String?
)
