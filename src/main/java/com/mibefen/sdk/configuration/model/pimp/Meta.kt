/*
 * Groups schema, sdk, publisher and bl into one record, with schema defaulting to Schema(); toJSON
 * puts each nested object into a new RequestBody under its property name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

internal data class Meta(
    val schema: Schema = Schema(),
    val sdk: Sdk,
    val publisher: Publisher,
    val bl: Bl
) : JsonSerializable {
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("schema", schema)
            .put("sdk", sdk)
            .put("publisher", publisher)
            .put("bl", bl)
    }
}
