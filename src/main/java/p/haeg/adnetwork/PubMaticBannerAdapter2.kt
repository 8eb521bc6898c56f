/*
 * Adapts PubMatic Open Wrap banners to BaseAdNetworkAdapter, using a feature set built from the
 * session by createFeatureSet. Construction registers the ad and passes the data extractor's
 * content info to the state tracker. bindAdView creates an OpenWrapAdHolder once a view and
 * mediator data arrive. onAdLoaded finds the POBWebView inside the loaded view, first by class
 * name in the view tree and then by reflection, and hands it to webViewSession.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.common.view.POBWebView
import unnamed.CollectionUtils
import unnamed.AdConfigUtils

/**
 * Handles banner ads for PubMatic with Open Wrap.
 * Manages the ad holder and locates the ad's WebView.
 */
internal class PubMaticBannerAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(adNetworkParams, createFeatureSet(adNetworkParams), false) {

    init {
        registerAd(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null, null)
        adStateTracker.setContentInfo(adNetworkParams.getDataExtractor()?.getContentInfo())
    }

    /**
     * Binds the ad view to the adapter.
     */
    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // If either argument is null, or the extractor is not an AdAdapterBase, the existing
        // adHolder stays as it is.
        if (adView != null && mediatorExtraData != null) {
            val wrapper = getAdNetworkParams().getDataExtractor() as? AdAdapterBase<*>
            if (wrapper != null) {
                adHolder = OpenWrapAdHolder(adView, null, AdFormat.BANNER, mediatorExtraData, wrapper, getEventListener())
            }
        }
    }
    private fun attachWebView(view: Any?) {
        if (view != null) {
            if (AdUtils.isClassAvailable("com.pubmatic.sdk.common.view.POBWebView")) {
                ReflectionHelper.findFieldOfTypeWithCallback(
                    POBWebView::class.java,
                    view,
                    0,
                    webViewSession::setWebView
                )
            }
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The base class handles every load, including a null view, before this early return.
        if (adNetworkView == null) return

        if (adNetworkView is ViewGroup) {
            // If the view found by class name is not a WebView, the chain yields null and the
            // reflection fallback still runs.
            ViewFinder.findViewByClassName(
                adNetworkView,
                "com.pubmatic.sdk.common.view.POBWebView"
            )?.let {
                (it as? WebView)?.let { webview ->
                    webViewSession.setWebView(webview)
                }
            } ?: run {
                attachWebView(adNetworkView)
            }
        } else {
            // A view that is not a ViewGroup has no children to search, so only the reflection
            // lookup applies.
            attachWebView(adNetworkView)
        }
    }

    companion object {
        /**
         * Creates the feature set for the Open Wrap banner.
         */
        fun createFeatureSet(adNetworkParams: MediationAdSession): FeatureSet {
            // The feature set is fixed to Open Wrap DFP banners and uses the session's placement
            // id and a no-op listener.
            return FeatureSet(
                FeaturesParams(
                    adNetworkParams.getGamClassLoader(), adNetworkParams.getNetworkClassLoader(),
                    AdSdk.OPEN_WRAP_DFP, CollectionUtils.defaultList(), AdFormat.BANNER,
                    AdConfigUtils.getAdFormatClass(adNetworkParams), adNetworkParams.getAdInfo().getPlacementId(),
                    NoOpListener()
                )
            )
        }
    }
}
