/*
 * Lists the failure kinds a bookmark operation can report as an Error.
 */
package com.prirador.shared.domain.model.bookmark

import com.prirador.shared.domain.model.Error

enum class BookmarkError : Error {
    EMPTY,
    UNKNOWN,
    UNAUTHORIZED,
    IN_PROGRESS
}
