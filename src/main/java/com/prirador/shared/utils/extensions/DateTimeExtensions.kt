/*
 * Formats epoch-millisecond timestamps as German-style publish strings, using Berlin time unless
 * another zone is given.
 */
package com.prirador.shared.utils.extensions

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val publishDateTimeFormatter = DateTimeFormatter.ofPattern(
    "dd.MM.yyyy - HH:mm 'Uhr'",
    Locale.GERMANY,
)

private val editorialZoneId = ZoneId.of("Europe/Berlin")

/**
 * Epoch 0 with the default zone gives "01.01.1970 - 01:00 Uhr".
 */
fun Long.toPublishDateTimeString(
    zoneId: ZoneId = editorialZoneId,
): String = publishDateTimeFormatter.format(
    Instant.ofEpochMilli(this).atZone(zoneId),
)
