/*
 * Adapts myTarget banner ads to the shared base adapter. The constructor fetches the registered
 * myTarget banner loader and starts the ad network; each ready view is wrapped in a
 * BannerAdViewHolder whose size helper wraps the current loader, and a loaded ViewGroup has its
 * WebView attached to the session. A refresh fetches the loader again.
 */
package p.haeg.adnetwork

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.st4
import unnamed.yb0

class MyTargetBannerAdapter(adNetworkParams: MediationAdSession) : BaseAdNetworkAdapter(adNetworkParams, createFeatureSet(adNetworkParams), false) {

    private var myTargetBanner: MyTargetBannerLoader? = null

    init {
        // Fetched before initAdNetwork so the loader field is already set when it runs.
        loadBannerRef()
        initAdNetwork(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: AdData2?) {
        // Without both a view and extra data no holder is built and adHolder keeps its previous
        // value.
        if (adView == null || mediatorExtraData == null) return
        adHolder = BannerAdViewHolder(
            adView = adView,
            adViewHolder = null,
            adFormat = AdFormat.BANNER,
            adData2 = mediatorExtraData,
            adSizeHelper = MyTargetAdHolder(AdFormat.BANNER, myTargetBanner),
            callbackBridge = createAdListener()
        )
    }

    override fun onRefresh() {
        super.onRefresh()
        loadBannerRef()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        when (adNetworkView) {
            is ViewGroup -> {
                webViewSession.attachWebView(WebViewUtils.findWebView(adNetworkView as View))
            }
            else -> {
                webViewSession.attachWebView(null as WebView?)
            }
        }
    }

    private fun loadBannerRef() {
        // Yields null when nothing is registered or the entry is of another type.
        myTargetBanner = AdSdkRegistry.getInstance().findAdNetwork(AdSdk.MYTARGET, AdFormat.BANNER) as? MyTargetBannerLoader?
    }

    companion object {
        fun createFeatureSet(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.MYTARGET,
                    yb0.n(), AdFormat.BANNER, st4.l(adNetworkParams),
                    adNetworkParams.mediatorExtraData.placementId, FeatureSettings()))
        }
    }
}
