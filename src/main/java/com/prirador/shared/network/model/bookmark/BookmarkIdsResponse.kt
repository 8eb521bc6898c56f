/*
 * Wraps a list of cmsIds strings, which is empty when not supplied.
 */
package com.prirador.shared.network.model.bookmark

data class BookmarkIdsResponse(
    val cmsIds: List<String> = emptyList(),
)
