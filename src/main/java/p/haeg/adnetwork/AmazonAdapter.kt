/*
 * Reports the installed Amazon APS SDK version, trimmed to its core part, and treats the adapter
 * as supported only when the APS class can be found at runtime.
 */
package p.haeg.adnetwork

import com.amazon.aps.ads.Aps
import com.mibefen.sdk.engine.AdSdk

class AmazonAdapter : AdapterVersionInfo2() {
    override val adSdk = AdSdk.AMAZON

    /**
     * Any exception, or a null version from Aps, gives DEFAULT_VERSION.
     */
    override fun getAdapterName() = try {
        Aps.getSdkVersion()?.take() ?: DEFAULT_VERSION
    } catch (e: Exception) {
        DEFAULT_VERSION
    }

    override fun isSupported() = AdUtils.classExists(AMAZON_APS_CLASS)
    companion object {
        private const val AMAZON_APS_CLASS = "com.amazon.aps.ads.Aps"
        private const val VERSION_PREFIX = "aps-android-"
        private const val VERSION_DELIMITER = "-"
        private const val VERSION_PART_INDEX = 0
        private const val DEFAULT_VERSION = "0.0.0"

        // Strips the "aps-android-" prefix and any trailing "-" suffix from the SDK version
        private fun String.take(): String? = if (startsWith(VERSION_PREFIX)) {
            // For example, "aps-android-A-B" becomes "A", and a string without the prefix is
            // returned unchanged.
            substringAfter(VERSION_PREFIX).split(VERSION_DELIMITER)[VERSION_PART_INDEX]
        } else {
            this
        }
    }

}
