// Stand-in for the Sourcepoint consent library's campaign types (not served here).
package com.sourcepoint.cmplibrary.exception

/**
 * Only GDPR here; the library also has CCPA.
 */
enum class CampaignType {
    GDPR
}
