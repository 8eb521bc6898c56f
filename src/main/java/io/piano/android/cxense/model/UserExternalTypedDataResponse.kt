/*
 * Wraps a list of UserExternalTypedData read from the "data" key, empty by default.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserExternalTypedDataResponse(
    @Json(name = "data")
    val items: List<UserExternalTypedData> = emptyList(),
)
