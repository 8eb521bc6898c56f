/*
 * Holds a gateway status reply; Gson maps the hyphenated JSON keys Gateway-Version and
 * Gateway-Stage onto properties.
 */
package de.jaltetor.one.data.models.content

import com.google.gson.annotations.SerializedName

data class GatewayStatusInfoVO(
    val host: String,
    @SerializedName("Gateway-Version")
    val gatewayVersion: String,
    @SerializedName("Gateway-Stage")
    val gatewayStage: String,
    val uptime: String
)
