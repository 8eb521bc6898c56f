/*
 * Holds one slice of a paged list with its paging bounds.
 */
package com.prirador.shared.domain.model.common

data class Page<T>(
    val items: List<T>,
    val limit: Int,
    val offset: Int,
    val count: Int,
) {
    /**
     * With offset 20, limit 10 and count 30 this is false; a limit of zero is always false.
     */
    val hasMore: Boolean
        get() = limit > 0 && offset + limit < count
}
