/*
 * Wraps a list of segments read from the "segments" key, empty by default.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TypedSegmentsResponse(
    @Json(name = "segments")
    val segments: List<Segment> = emptyList(),
)
