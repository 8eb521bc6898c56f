/*
 * Reports a feature as blocked when every bit of featureBit is set in ccFlag, for example 4097
 * with 4096.
 */
package com.salesforce.marketingcloud.internal.gdpr

internal object GdprUtils {
    const val CC_IN_APP_MESSAGING = 4096

    @JvmStatic
    fun isBlocked(ccFlag: Int, featureBit: Int): Boolean {
        return ccFlag and featureBit == featureBit
    }
}
