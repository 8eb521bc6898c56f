/*
 * Picks the object that represents a Pangle interstitial ad, based on which mediation SDK loaded
 * it. For GAM, AdMob, MAX, ADMOST and GRAVITE, it reads a field from the params' ad object. The
 * field's name comes from the registered Pangle interstitial config. For LevelPlay, it walks the
 * loaded mediation adapters by reflection. For any other mediator, it returns the params' ad
 * object unchanged. Each reflection path first checks by name that the needed classes exist and
 * returns null when they do not.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

/**
 * Resolves the Pangle interstitial ad object depending on the mediation sdk.
 */
internal class InterstitialAdAdapter(private val adNetworkParams: AdSettingsProvider) :
    AdLoadResult() {

    /**
     * The listener is built from the same params this adapter resolves against.
     */
    override fun createAdListener(): PangleInterstitialAdapter {
        return PangleInterstitialAdapter(getParams())
    }

    override fun getSecondaryAdObject(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        val currentAdSdk = getParams().getAdInfo().getMediatorSdk()
        // The mediator, not the ad network, decides how the ad object is found.
        return when (currentAdSdk) {
            AdSdk.GAM,
            AdSdk.ADMOB,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                getPangleAd()
            }
            AdSdk.LEVELPLAY -> {
                getLevelPlayAd()
            }
            else -> {
                getParams().getAdObject()
            }
        }
    }

    private fun getPangleAd():Any? {
        // The class is checked by name before the class literal below is used.
        if (ReflectionUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd")) {
            // The cast throws if the registry returns any other type, null included.
            val localAdResult =
                AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleInterstitialConfig
            // The field is read from the params' ad object through PAGInterstitialAd, using the
            // field name held in the config.
            return ReflectionHelper.getFieldValue(
                PAGInterstitialAd::class.java,
                getParams().getAdObject(),
                localAdResult.getFieldConfig().md
            )
        }

        return null
    }

    private fun getLevelPlayAd(): Any? {
        var ad: Any? = null;
        // Both classes are needed, because the chain below reads fields through each of them.
        if (ReflectionUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter") && ReflectionUtils.isClassAvailable(
                "com.ironsource.mediationsdk.AbstractAdapter"
            )
        ) {
            // The chain goes through the adapter found under "Pangle", then the values of its
            // interstitial listener map, the unwrapped listener, and field 0 of BaseAdAdapter and
            // then of AbstractAdapter. It ends with the values of the ad listener map, which are
            // returned at once. If any step gives null, ad stays null.
            ad = ReflectionHelper.findAdapter(MediationAdHelper.getLoadedAdapters(), "Pangle", 0)?.let { adapterInfo ->
                adapterInfo.getAdapter()!!.let { abstractAdapter ->
                    getSlotListener(abstractAdapter, "mSlotIdToInterstitialListener")?.let {
                        MediationAdHelper.unwrapListener(
                            it
                        ).let { baseAdAdapter ->
                            ReflectionHelper.getFieldValue(
                                BaseAdAdapter::class.java,
                                baseAdAdapter,
                                0
                            )?.let { it1 ->
                                ReflectionHelper.getFieldValue(
                                    AbstractAdapter::class.java,
                                    it1,
                                    0
                                )?.let { abstractAdapter ->
                                    getSlotListener(
                                        abstractAdapter,
                                        "mSlotIdToInterstitialAdListener"
                                    )?.let { listener ->
                                        return listener;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ad;
    }

    private fun getSlotListener(abstractAdapter: AbstractAdapter, propertyName: String): Any? {
        // Gives the values of the named map field as a list, or null when the field cannot be read
        // as a Map.
        return JsonUtils.reflectField(abstractAdapter, propertyName, Map::class.java)?.values?.toList()
    }

    override fun getParams(): AdSettingsProvider {
        return adNetworkParams
    }

}
