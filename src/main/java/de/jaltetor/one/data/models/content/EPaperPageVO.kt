/*
 * One e-paper page with its number, title, original height and width, and its boxes.
 */
package de.jaltetor.one.data.models.content

data class EPaperPageVO(
    val pageNumber: Int,
    val title: String,
    val originalHeight: Int,
    val originalWidth: Int,
    val boxes: List<EPaperPageBoxVO>
)
