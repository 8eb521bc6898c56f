/*
 * Tags a nullable, untyped payload with an integer view type.
 */
package com.prirador.shared.network.model.news

data class NewsItem(
    val viewType: Int,
    val data: Any?
)
