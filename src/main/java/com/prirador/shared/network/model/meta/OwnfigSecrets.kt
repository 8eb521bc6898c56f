/*
 * Immutable flat holder for configuration values: auth strings, limits, feature switches and
 * maintenance texts, with no logic of its own.
 */
package com.prirador.shared.network.model.meta

/**
 * Every String field is nullable, so readers must handle missing values. The Int and Boolean
 * fields are non-null, and nothing here checks their ranges.
 */
data class OwnfigSecrets(
    val prodGatewayBasicAuth: String?,
    val stagingGatewayBasicAuth: String?,
    val prodWebBasicAuth: String?,
    val stagingWebBasicAuth: String?,
    val meteringLimit: Int,
    val gatewayOverrideEnabled: Boolean,
    val gatewayOverrideUrl: String?,
    val giveawayLimit: Int,
    val enableSwipeAds: Boolean,
    val swipeAdForSubscribers: Boolean,
    val maintenanceEnabled: Boolean,
    val maintenanceTitle: String?,
    val maintenanceBody: String?,
    val maintenanceUrl: String?,
    val devMenuPin: String?,
    val bannerAdLevel: Int,
    val inAppReviewDayLimit: Int,
    val inAppReviewArticleLimit: Int,
    val sessionCappingToleranceEnabled: Boolean,
    val sessionCappingTolerance: Int,
    val tokenExchangeRequestSecret: String?,
    val featComposerGoogle: Boolean
)
