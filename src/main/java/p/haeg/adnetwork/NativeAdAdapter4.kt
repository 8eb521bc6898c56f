/*
 * Supplies a native ad's details to the default adapter base. It takes the SDK, placement, variant
 * and size from the mediator data, and the ad key and creative id from the info extractor.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NativeAdAdapter4(private val mediatorData: AdData2, private val extractor: AdInfoExtractor<*>) : DefaultAdAdapter() {
    /**
     * Reports the mediator's SDK, while getSdk below always returns MOLOCO.
     */
    override fun getAdSdk(): AdSdk {
        return mediatorData.sdk
    }

    override fun getAdFormat(): AdFormatType {
        return AdFormatType.NATIVE_AD
    }

    override fun clear() {}

    override fun onAdLoaded(data: Any?) {}

    protected override fun createAdObject(): AdSettingsProvider {
        return mediatorData.getSizeInfoOrDefault(AdFormat.NATIVE)
    }

    /**
     * Ignores the object passed in and takes the key from the extractor.
     */
    protected override fun extractAdId(objectToSearch: Any?): String {
        return extractor.getAdKey()
    }

    override fun getPlacement(): String {
        return mediatorData.variant
    }

    override fun getAdUnit(): String {
        // The ad unit value is the extractor's creative id, while getAdUnitId returns the
        // placement id.
        return extractor.getCreativeId()
    }

    override fun getAdUnitId(): String {
        return mediatorData.placementId
    }

    /**
     * Releases the extractor. clear and onAdLoaded do nothing, so this is the only cleanup.
     */
    override fun destroy4() {
        extractor.release2()
    }

    override fun getExtractor(): AdInfoExtractor<*> {
        return extractor
    }

    override fun getSdk(): AdSdk {
        return AdSdk.MOLOCO
    }
}
