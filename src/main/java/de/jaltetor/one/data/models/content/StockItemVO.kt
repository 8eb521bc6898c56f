/*
 * Holds one stock entry; price and percent are strings, not numbers.
 */
package de.jaltetor.one.data.models.content

data class StockItemVO(
    val name: String,
    val price: String,
    val percent: String,
    val url: String,
)
