/*
 * Converts the network OwnfigSecrets model into the domain model of the same name, which is why
 * the domain type is written with its full package name. Every nullable text setting, such as
 * basic-auth values, the override URL, maintenance texts, the dev menu PIN and the token exchange
 * secret, is turned into an empty string when missing. Limits, flags and levels are copied
 * unchanged.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.network.model.meta.OwnfigSecrets

class OwnfigSecretsMapper : Mapper<OwnfigSecrets, com.prirador.shared.domain.model.meta.OwnfigSecrets> {
    /**
     * Calls to orEmpty turn a null string into an empty one, so the domain object never holds null
     * for those fields. Callers cannot then tell an absent value from one that was sent empty. The
     * remaining fields are passed through exactly as received.
     */
    override fun map(input: OwnfigSecrets): com.prirador.shared.domain.model.meta.OwnfigSecrets =
        com.prirador.shared.domain.model.meta.OwnfigSecrets(
            prodGatewayBasicAuth = input.prodGatewayBasicAuth.orEmpty(),
            stagingGatewayBasicAuth = input.stagingGatewayBasicAuth.orEmpty(),
            prodWebBasicAuth = input.prodWebBasicAuth.orEmpty(),
            stagingWebBasicAuth = input.stagingWebBasicAuth.orEmpty(),
            meteringLimit = input.meteringLimit,
            gatewayOverrideEnabled = input.gatewayOverrideEnabled,
            gatewayOverrideUrl = input.gatewayOverrideUrl.orEmpty(),
            giveawayLimit = input.giveawayLimit,
            enableSwipeAds = input.enableSwipeAds,
            swipeAdForSubscribers = input.swipeAdForSubscribers,
            maintenanceEnabled = input.maintenanceEnabled,
            maintenanceTitle = input.maintenanceTitle.orEmpty(),
            maintenanceBody = input.maintenanceBody.orEmpty(),
            maintenanceUrl = input.maintenanceUrl.orEmpty(),
            devMenuPin = input.devMenuPin.orEmpty(),
            bannerAdLevel = input.bannerAdLevel,
            inAppReviewDayLimit = input.inAppReviewDayLimit,
            inAppReviewArticleLimit = input.inAppReviewArticleLimit,
            sessionCappingToleranceEnabled = input.sessionCappingToleranceEnabled,
            sessionCappingTolerance = input.sessionCappingTolerance,
            tokenExchangeRequestSecret = input.tokenExchangeRequestSecret.orEmpty(),
            featComposerGoogle = input.featComposerGoogle
        )
}
