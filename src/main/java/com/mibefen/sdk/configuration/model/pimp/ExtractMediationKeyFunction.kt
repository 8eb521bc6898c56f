package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.AdUtils3
import p.haeg.adnetwork.MaxMediationHelper
import p.haeg.adnetwork.MediationAdHelper

// Returns the first key found among the mediation sources, in order.
private object ExtractMediationKeyFunction : () -> String? {

    /**
     * The fallback order sets priority: a MAX SDK key wins over a mediation application key, which
     * wins over the AdMob app id; null when none exist.
     */
    override fun invoke(): String? {
        return MaxMediationHelper.getSdkKey() ?: MediationAdHelper.getApplicationKey() ?: AdUtils3.readAdMobAppId()
    }

}
