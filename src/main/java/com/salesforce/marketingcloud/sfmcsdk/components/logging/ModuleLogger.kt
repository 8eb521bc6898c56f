package com.salesforce.marketingcloud.sfmcsdk.components.logging

/**
 * Enum representing different logging modules within the SDK.
 * Each module has a specific prefix used for distinguishing log tags.
 */
internal enum class ModuleLogger(val tagPrefix: String) {
    /**
     * Each module gets a single distinct character; NONE uses "&".
     */
    NONE("&"),
    ENGAGEMENT("!"),
    DATA_CLOUD("@"),
    PERSONALIZATION("+"),
    UNIFIED("$"),
    PUSH("%"),
    MAM("#"),
    IAM("^")
}
