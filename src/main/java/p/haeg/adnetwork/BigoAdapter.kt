package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdapter : AdapterVersionInfo2() {

    override val adSdk: AdSdk = AdSdk.BIGO_ADS


    override val adapterName: String
        get() = BigoAdSdk.getSDKVersionName()

    /**
     * The class is checked by name, so a missing Bigo SDK does not throw here.
     */
    override val isSupported: Boolean
        get() = "sg.bigo.ads.BigoAdSdk".classExists()

}
