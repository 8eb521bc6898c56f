package com.prirador.shared.domain.model

/**
 * Container representing the data of various staging configurations.
 */
data class StagingLevel(
    val stageName: String,
    val gatewayUrl: String,
    val ownfigUrl: String,
    val mobileWebUrl: String
)
