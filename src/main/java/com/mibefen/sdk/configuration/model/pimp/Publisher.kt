/*
 * Serializes the bundle id, pVer and mediation key as a flat JSON object; alsk is nullable and is
 * passed to put unchanged.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

internal data class Publisher(
    val bundleId: String,
    val pVer: String,
    val alsk: String?
) : JsonSerializable {

    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("bundleId", bundleId)
            .put("pVer", pVer)
            .put("alsk", alsk)
    }
}
