/*
 * Immutable record of cached, at and bdTs; toJSON puts each into a new RequestBody keyed by its
 * property name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

data class Bl(
    val cached: Boolean,
    val at: String,
    val bdTs: Long
) : JsonSerializable {
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("cached", cached)
            .put("at", at)
            .put("bdTs", bdTs)
    }
}
