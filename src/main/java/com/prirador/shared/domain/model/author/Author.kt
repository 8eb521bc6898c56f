/*
 * Describes an author by name, image, profile link and id, all nullable.
 */
package com.prirador.shared.domain.model.author

data class Author(
    val name: String?,
    val imageUrl: String?,
    val profileUrl: String?,
    val id: String?
)
