/*
 * Adapts a fixed set of ad-quality properties and an AdInfoExtractor to the AdInstance and
 * AdLifecycleCallbacks contracts. Identity values such as the mediation SDK, ad unit id, creative
 * id and ad format come from the constructor arguments. Data about the loaded ad, such as unit
 * name, data type, state and creative URL, is read from the extractor. State reaches the extractor
 * in two places: onAdLoaded hands it a weak reference to the loaded ad, and release tells it to
 * release. Several lifecycle hooks are empty, and loading is always reported as not allowed.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class AdQualityRenderer(
    private val mediation: AdSdk,
    private val mediationView: Any?,
    private val adQualityProperties: AdQualityAdNetworkProperties,
    private val extractor: AdInfoExtractor<Any>
) : AdInstance, AdLifecycleCallbacks {
    override fun getAdSdk(): AdSdk {
        // The SDK reported here is fixed and does not depend on the mediation argument, which
        // getMediationSdk returns separately.
        return AdSdk.VIBER_EXCHANGE
    }

    override fun getAdSettings(): AdSettingsProvider {
        return AdSettingsProvider(adQualityProperties.adFormat)
    }

    override fun getAdContainer(): ViewGroup? {
        // mediationView is typed Any?, so it is returned only when it is a ViewGroup; any other
        // object, or null, gives null.
        if (mediationView is ViewGroup) {
            return mediationView
        }
        return null
    }

    override fun getMediationSdk(): AdSdk {
        return mediation
    }

    /**
     * getMediatorName and getAdUnitName both read the extractor's ad unit name, so they return the
     * same value.
     */
    override fun getMediatorName(): String? {
        return extractor.getAdUnitName()
    }

    override fun getAdUnitId(): String? {
        return adQualityProperties.mediationAdUnitId
    }

    override fun getAdUnitName(): String? {
        return extractor.getAdUnitName()
    }

    override fun getNullAdView(): Void? {
        return null
    }

    override fun getNullResult(): Void? {
        return null
    }

    override fun getNullAdObject(): Void? {
        return null
    }

    override fun getAdDataExtractor(): AdDataExtractor<Any> {
        return extractor
    }

    override fun clear() {
    }

    override fun release() {
        extractor.release2()
    }

    override fun onAdDisplayed() {

    }

    override fun getAdDataType(): AdDataType {
        return extractor.getAdDataType()
    }

    override fun getAdContentType(): AdContentType? {
        return extractor.getAdState()
    }

    override fun getNativeFormat(): AdFormatType? {
        // JSON ad data is treated as a native ad; every other data type yields no native format.
        if (extractor.getAdDataType() == AdDataType.JSON) return AdFormatType.NATIVE_AD else return null
    }

    override fun setTag(tag: String?) {

    }

    override fun setActivity(activity: Activity?) {

    }

    override fun onAdLoaded(data: Any?) {
        // The extractor gets a weak reference, so it does not keep the loaded ad alive; data may
        // be null.
        extractor.setAdRef(WeakReference(data))
    }

    override fun getCreativeId(objectToSearch: Any?): String? {
        // objectToSearch is ignored; the creative id always comes from the ad-quality properties.
        return adQualityProperties.creativeId
    }

    override fun getCreativeUrl(): String? {
        return extractor.getCreativeUrl()
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun isLoadAllowed(params: AdDataParams?): Boolean {
        // Always false, whatever params are given.
        return false
    }

    override fun isCompatible(): Boolean {
        return true
    }

}
