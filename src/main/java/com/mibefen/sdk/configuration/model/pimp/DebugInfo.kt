/*
 * Immutable record of debug switches; toJSON puts each into a new RequestBody under its property
 * name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

data class DebugInfo(
    val blockAll: Boolean,
    val enable: Boolean,
    val blockDomains: String,
    val reportAll: Boolean
) : JsonSerializable {
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("blockAll", blockAll)
            .put("enable", enable)
            .put("blockDomains", blockDomains)
            .put("reportAll", reportAll)
    }
}
