/*
 * Immutable record of isExp, version and ts; each toJSON call builds a new RequestBody and puts
 * every value under its property name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

data class Config(
    val isExp: Boolean,
    val version: String,
    val ts: Long
) : JsonSerializable {
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("isExp", isExp)
            .put("version", version)
            .put("ts", ts)
    }
}
