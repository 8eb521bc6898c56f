/*
 * Builds the MyTarget native ad details for a mediation session and resolves the ad object they
 * work on. The MyTarget native config comes from AdSdkRegistry through nativeConfigHolder. That
 * config feeds both the ad holder built in createDetails and the reflection lookup in
 * createMyTargetAd.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import unnamed.LazyFactory

internal class NativeAdFactory(private val adNetworkParams: MediationAdSession) : AdLoadResult() {

    private val nativeConfigHolder = LazyFactory.create(MyTargetNativeSupplier)

    override fun getAdNetworkParams(): MediationAdSession = adNetworkParams

    override fun createDetails(): AdNetworkDetails = AdNetworkDetails(
        MyTargetNativeExtractor(),
        MyTargetNativeHandler(
            getSpecificConfig(),
            null,
            AdFormat.NATIVE,
            getAdNetworkParams().getMediatorExtraData(),
            MyTargetAdHolder(
                webViewFormat = AdFormat.NATIVE,
                getNativeConfig()
            ),
            getAdNetworkParams().getEventBus()
        )
    )


    override fun resolveAdObject(): Any? =
        when (getAdNetworkParams().getMediatorExtraData().getAdSdk()) {
            // For these five mediators, the MyTarget BaseAd is extracted from the session's ad
            // object by reflection. For any other SDK, the session's ad object is returned
            // unchanged.
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> createMyTargetAd()
            else -> getAdNetworkParams().getAdObject()
        }


    override fun getExtraData(): Nothing? = null

    private fun getNativeConfig() = nativeConfigHolder.getValue()

    private fun createMyTargetAd(): Any? {
        // The class check comes first, so BaseAd is only referenced when MyTarget is on the
        // classpath; otherwise the result is null.
        return if (AdUtils.isClassAvailable("com.my.target.common.BaseAd")) {
            ReflectionHelper.extractObjectById(
                ReflectionId.MYTARGET_NATIVE_AD_OBJECT,
                BaseAd::class.java,
                getAdNetworkParams().getAdObject(),
                getNativeConfig().getGenericDetails().getMd()
            )
        } else null
    }

    private object MyTargetNativeSupplier : () -> MyTargetNativeConfig {
        override fun invoke(): MyTargetNativeConfig {
            // The hard cast throws if the registry returns null or a config of another type.
            return AdSdkRegistry.getInstance()
                .getConfig(AdSdk.MYTARGET, AdFormat.NATIVE) as MyTargetNativeConfig
        }
    }
}
