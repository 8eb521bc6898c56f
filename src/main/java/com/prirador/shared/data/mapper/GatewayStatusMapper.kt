/*
 * Combines a gateway status response with a response time the caller measured into the domain
 * GatewayStatus, copying host, version, stage and uptime without changing them.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.meta.GatewayStatus
import com.prirador.shared.network.model.meta.GatewayStatusInfo

class GatewayStatusMapper : Mapper<Pair<GatewayStatusInfo, Long>, GatewayStatus> {
    override fun map(input: Pair<GatewayStatusInfo, Long>): GatewayStatus {
        // The pair's second element becomes responseTimeMillis, so the caller must supply it in
        // milliseconds.
        val (gatewayStatusInfo, responseTime) = input
        return GatewayStatus(
            host = gatewayStatusInfo.host,
            version = gatewayStatusInfo.gatewayVersion,
            stage = gatewayStatusInfo.gatewayStage,
            uptime = gatewayStatusInfo.uptime,
            responseTimeMillis = responseTime
        )
    }
}
