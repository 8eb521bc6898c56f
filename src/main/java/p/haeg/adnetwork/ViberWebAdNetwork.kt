/*
 * Fetches, once at construction, the winning bid properties for the session's placement from the
 * VIBER_EXCHANGE ad quality protocol, and serves ad content and the web view from them. reset
 * clears the properties, after which createAdContent returns empty content and getWebView returns
 * null.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.Objects

class ViberWebAdNetwork(
    private val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    private var adProperties: AdQualityAdNetworkProperties? = null

    init {
        // With no view, Unit is passed as the context.
        val context = adNetworkParams.getMediatorExtraData().getView() ?: Unit
        // A null placement id throws here; if no protocol is registered, adProperties stays null.
        adProperties =
            SdkSettings.instance.getAdQualityProtocols()[AdSdk.VIBER_EXCHANGE]?.getWinningBid(
                adNetworkParams.getMediatorExtraData().getPlacementId()!!,
                AdFormat.NATIVE,
                context
            )
    }

    override fun getAdNetworkParams(): MediationAdSession {
        return adNetworkParams
    }

    override fun createAdContent(): AdContent {
        // Real content needs properties with a known content type; otherwise both parts are null.
        return if (adProperties != null && adProperties!!.contentType != AdDataType.UNKNOWN) {
            AdContent(
                ViberAdExtractor(),
                ViberAdDataProvider(
                    Objects.requireNonNull(getAdNetworkParams().getMediatorExtraData().getSdk()),
                    getAdNetworkParams().getMediatorExtraData().getView(),
                    adProperties!!,
                    ViberWebViewProvider(adProperties!!)
                )
            )
        } else {
            AdContent(
                null,
                null
            )
        }
    }

    override fun reset() {
        super.reset()
        adProperties = null
    }

    override fun getVoidResult(): Void? {
        return null
    }

    override fun getWebView(): WebView? {
        return adProperties?.webViewRef
    }
}
