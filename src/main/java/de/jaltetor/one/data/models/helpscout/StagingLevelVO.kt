/*
 * Pairs a stage name with its gateway and mobile-web URLs.
 */
package de.jaltetor.one.data.models.helpscout

data class StagingLevelVO(
    val stageName: String,
    val gatewayUrl: String,
    val mobileWebUrl: String
)
