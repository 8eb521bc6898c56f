package com.mibefen.sdk.configuration.model

/** Whether the installed ad network SDK's version is one the SDK's adapter supports. */
enum class AdapterStatus {
    COMPLETE,
    /**
     * Ads from such a network are not analysed; they report ADAPTER_VERSION_MISMATCH.
     */
    VERSION_MISMATCH
}
