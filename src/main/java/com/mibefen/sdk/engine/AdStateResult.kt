package com.mibefen.sdk.engine

/** What the SDK decided about an ad it tracks. */
enum class AdStateResult {
    /**
     * Also reported for an ad that is not tracked, or is tracked under another format.
     */
    UNKNOWN,
    VERIFIED,
    REPORTED,
    BLOCKED
}

/** The state of one tracked ad. */
data class AdResult(val adStateResult: AdStateResult)
