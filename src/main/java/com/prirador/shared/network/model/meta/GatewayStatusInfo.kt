/*
 * Immutable data model for a gateway status reply, in which every field is a non-null String.
 */
package com.prirador.shared.network.model.meta

import com.google.gson.annotations.SerializedName

data class GatewayStatusInfo(
    @Suppress("PropertyName")
    public val host: String,
    @Suppress("PropertyName")
    @SerializedName("Gateway-Version")
    public val gatewayVersion : String,
    @Suppress("PropertyName")
    @SerializedName("Gateway-Stage")
    public val gatewayStage : String,
    @Suppress("PropertyName")
    public val uptime : String,
)
