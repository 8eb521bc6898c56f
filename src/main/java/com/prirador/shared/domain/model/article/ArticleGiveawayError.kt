package com.prirador.shared.domain.model.article

import com.prirador.shared.domain.model.Error

/**
 * Error type for any repository operation in the domain layer.
 */
enum class ArticleGiveawayError : Error {
    /**
     * Each entry is one failure kind; reordering entries changes their ordinal values.
     */
    MISSING_QUERY_PARAMETER,
    UNKNOWN,
    PARSING_ERROR,
    UNSUCCESSFUL,
    EMPTY_RESPONSE,
    NETWORK,
}
