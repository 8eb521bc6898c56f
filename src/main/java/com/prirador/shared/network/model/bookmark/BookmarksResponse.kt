/*
 * Holds bookmarks as NewsItem entries with page totals and an isLast flag; every field has a
 * default.
 */
package com.prirador.shared.network.model.bookmark

import com.prirador.shared.network.model.news.NewsItem

data class BookmarksResponse(
    val bookmarks: List<NewsItem> = emptyList(),
    val totalPages: Int = 0,
    val totalElements: Int = 0,
    val isLast: Boolean = false
)
