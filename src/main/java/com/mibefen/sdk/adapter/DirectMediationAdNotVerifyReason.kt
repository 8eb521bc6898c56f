package com.mibefen.sdk.adapter

/** Why an ad handed to the SDK by a direct mediation was not verified. */
enum class DirectMediationAdNotVerifyReason {
    /**
     * Not a failure: verifyAd reports this when the ad will be analysed on display.
     */
    AD_VALIDATED_ON_DISPLAY,
    AD_NETWORK_NOT_SUPPORTED,
    ADAPTER_VERSION_MISMATCH,
    NOT_ANALYZED_SDK_NOT_INITIALIZED,
    NOT_ANALYZED_INITIALIZATION_IN_PROGRESS,
    NOT_ANALYZED_POLICY_UNAVAILABLE,
    NOT_ANALYZED_HOUSE_CAMPAIGN,
    TIMEOUT
}
