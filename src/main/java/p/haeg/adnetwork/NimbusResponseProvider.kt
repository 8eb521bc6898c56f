/*
 * Fetches the Nimbus bid response for an ad from InAppBidding through three overloads, each
 * narrowing the input: AdNetworkParams, then MediatorExtraData, then format plus ad unit id. Each
 * overload returns null on null input. The innermost one also returns null when the Nimbus
 * response class is missing or the stored object is not a NimbusResponse. findNimbusAdView
 * separately searches a view tree for a view with the Nimbus ad view class name.
 */
package p.haeg.adnetwork

import android.view.View
import com.adsbynimbus.request.NimbusResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

object NimbusResponseProvider {

    fun getNimbusResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): NimbusResponse? =
        if (AdUtils.isClassAvailable("com.adsbynimbus.request.NimbusResponse")) {
            inAppBidding?.getNimbusObject(adFormat, mediationAdUnitId) as? NimbusResponse
        } else null

    fun getNimbusResponse(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?,
    ): NimbusResponse? =
        mediatorExtraData?.let {
            // The placement id is passed as the mediation ad unit id.
            getNimbusResponse(
                inAppBidding = inAppBidding,
                adFormat = it.adFormat,
                mediationAdUnitId = it.placementId
            )
        }

    fun getNimbusResponse(
        adNetworkParams: AdNetworkParams?
    ): NimbusResponse? =
        adNetworkParams?.let {
            getNimbusResponse(
                inAppBidding = adNetworkParams.inAppBidding,
                mediatorExtraData = adNetworkParams.mediatorExtraData
            )
        }

    fun findNimbusAdView(adNetworkView: View?): View? =
        ViewFinder.findViewByClassName(
            adNetworkView,
            "com.adsbynimbus.render.NimbusAdView"
        )


}
