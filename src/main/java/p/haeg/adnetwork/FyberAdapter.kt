/*
 * Gives Fyber adapter info: the Inneractive SDK version as its name, and support only when the
 * Inneractive ad manager class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager

class FyberAdapter : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.FYBER

    override fun getAdapterName(): String = InneractiveAdManager.getVersion()

    override fun isSupported(): Boolean {
        return AdUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdManager")
    }
}
