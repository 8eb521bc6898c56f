/*
 * Supplies the ad object for an Amazon bid delivered through mediation and creates an
 * AmazonBannerAdapter2 as its loader; it never offers an ad view.
 */
package p.haeg.adnetwork

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk

internal class AmazonBidAdapter(override val adNetworkParams: AdNetworkParams) :
    AdLoadResult() {

    override fun createLoader(): AmazonBannerAdapter2 {
        return AmazonBannerAdapter2(adNetworkParams)
    }

    override fun getAd(): Any? {
        val sdk = adNetworkParams.mediatorExtraData.sdk
        // Under MAX the DTB response is pulled out of the mediator's object, while for any other
        // sdk that object is returned as is.
        val adObject = when (sdk) {
            AdSdk.MAX -> loadDtbAd()
            else -> adNetworkParams.adObject
        }
        return adObject
    }

    override fun getAdView(): Nothing? {
        return null
    }

    private fun loadDtbAd(): DTBAdResponse? {
        // Returns null without attempting reflection when the DTB class cannot be found by name.
        return if (
            AdUtils.classExists(
                "com.amazon.device.ads.DTBAdResponse"
            )
        ) {
            ReflectionHelper.extractObject(
                ReflectionId.UNCACHEABLE,
                DTBAdResponse::class.java,
                adNetworkParams.adObject,
                2
            )
        } else {
            null
        }
    }

}
