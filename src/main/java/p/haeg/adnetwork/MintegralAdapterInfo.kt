/*
 * Reports the Mintegral SDK version as the adapter name, reading it from the SDK_VERSION field of
 * MBConfiguration through the shared companion function. isSupported only checks that this class
 * can be found.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

class MintegralAdapterInfo : AdapterVersionInfo2() {
    private val sdk = AdSdk.MINTEGRAL

    override val adSdk: AdSdk get() = sdk

    override fun getAdapterName(): String {
        return getSdkVersion()
    }

    override fun isSupported(): Boolean = AdUtils.classExists("com.mbridge.msdk.out.MBConfiguration")

    companion object {
        fun getSdkVersion(): String {
            return try {
                val sdkVersion = AdNetworkRegistry.getVersionFromField(MBConfiguration::class.java, "SDK_VERSION")
                // A version containing "_" keeps only its second part
                var version = if (!sdkVersion.contains("_")) {
                    sdkVersion
                } else null
                // The split takes index 1 of the parts, so "a_b_c" yields "b"; a version without
                // "_" is returned whole.
                version ?: sdkVersion.split("_").toTypedArray()[1]
            } catch (e: Exception) {
                // Any failure, such as a missing field, is logged and the version falls back to
                // "0".
                ErrorLogger.logError(e)
                "0"
            }
        }
    }
}
