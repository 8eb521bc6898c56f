/*
 * A user identity's type and id paired with a list of external typed items stored under the JSON
 * name "profile". It also declares a Builder holding an identity with its items, and a 40-item
 * limit constant.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserExternalTypedData(
    type: String,
    id: String,
    @Json(name = "profile")
    val items: List<ExternalTypedItem>
) : UserIdentity(
    type = type,
    id = id
) {
    data class Builder(
        private var identity: UserIdentity,
        private var externalItems: List<ExternalTypedItem>
    )

    private companion object {
        private const val MAX_PROFILE_ITEMS = 40
    }
}
