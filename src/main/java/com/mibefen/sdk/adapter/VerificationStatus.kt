package com.mibefen.sdk.adapter

/** Tells a mediation whether to wait for the SDK's verdict on an ad before showing it. */
enum class VerificationStatus {
    /**
     * verifyAd always returns this after it has already called the listener.
     */
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING
}
