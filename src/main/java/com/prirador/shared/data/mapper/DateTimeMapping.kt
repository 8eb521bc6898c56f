package com.prirador.shared.data.mapper

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/**
 * Parses an ISO-8601 offset date-time string to its epoch-millis instant, or null when the string
 * is not a valid offset date-time.
 */
internal fun String.toEpochMilliOrNull(): Long? =
    try {
        // A string without an offset, such as "2024-01-01T10:00:00", fails here and yields null.
        OffsetDateTime.parse(this).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException) {
        // Only parse errors are caught; any other exception still propagates.
        null
    }
