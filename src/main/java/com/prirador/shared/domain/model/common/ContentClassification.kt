/*
 * Lists the content classifications and parses stored names into them.
 */
package com.prirador.shared.domain.model.common

enum class ContentClassification {
    FREE,
    METERED,
    H_PLUS,
    H_PLUS_BUSINESS,
    UNKNOWN;

    companion object {
        /**
         * Matches names exactly and case-sensitively, so "free" or "" yields UNKNOWN.
         */
        fun from(value: String): ContentClassification = entries.firstOrNull { it.name == value } ?: UNKNOWN
    }
}
