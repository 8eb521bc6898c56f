/*
 * Holds a gateway's host, version, stage, uptime text and response time in milliseconds.
 */
package com.prirador.shared.domain.model.meta

data class GatewayStatus(
    val host: String,
    val version: String,
    val stage: String,
    val uptime: String,
    val responseTimeMillis: Long
)
