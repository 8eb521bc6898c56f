/*
 * Wraps the report's schema version, defaulting to 1.2.1, in a JSON object with a single key.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

internal data class Schema(
    val version : String = "1.2.1"
) : JsonSerializable {

    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("version", version)
    }
}
