package com.prirador.shared.domain.model.article

import com.prirador.shared.domain.model.Error

/**
 * Error type for any repository operation in the domain layer.
 */
enum class ArticleError : Error {
    /**
     * Reordering entries changes their ordinals and any ordinal-based persisted values.
     */
    CMS_IDS_EMPTY,
    NO_ARTICLE,
    UNKNOWN,
}
