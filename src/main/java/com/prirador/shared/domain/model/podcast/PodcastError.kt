/*
 * Podcast failure kinds, each usable wherever the shared Error type is expected.
 */
package com.prirador.shared.domain.model.podcast

import com.prirador.shared.domain.model.Error

enum class PodcastError: Error {
    NETWORK,
    UNAUTHORIZED,
    SERIES_NOT_FOUND,
    UNKNOWN
}
