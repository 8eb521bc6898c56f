/*
 * Holds one ad network's settings as an immutable value that serializes itself into a RequestBody,
 * with one put call per property keyed by the property's own name.
 */
package com.mibefen.sdk.configuration.model.pimp

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData
import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

internal data class AdNetwork(
    val id: Int,
    val name: String,
    val support: Boolean,
    val tli: Int,
    val version: String,
    val tlr: Int,
    val ct_i: ClickThresholdData.ClickThresholdItem? = null,
    val ct_r: ClickThresholdData.ClickThresholdItem? = null,
    val hcpmi: Double,
    val hcpmr: Double
) : JsonSerializable {
    /**
     * ct_i and ct_r are passed to put as they are, including when left at their null defaults.
     */
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("id", id)
            .put("name", name)
            .put("support", support)
            .put("tli", tli)
            .put("version", version)
            .put("tlr", tlr)
            .put("ct_i", ct_i)
            .put("ct_r", ct_r)
            .put("hcpmi", hcpmi)
            .put("hcpmr", hcpmr)
    }
}
