/*
 * Holds a mediation session and replaceable network details. getDetails returns the value most
 * recently passed to setNativeAdNetworkDetails, or the constructor value before any such call, and
 * getAdObject reads through the session.
 */
package p.haeg.adnetwork

class NativeAdNetworkAdapter(
    private val adNetworkParams: MediationAdSession,
    private var nativeAdNetworkDetails: AdNetworkDetails?
) : AdLoadResult() {

    override fun getAdNetworkParams() = adNetworkParams
    override fun setNativeAdNetworkDetails(details: AdNetworkDetails?) {
        nativeAdNetworkDetails = details
    }

    override fun getDetails() = getNativeAdNetworkDetails()

    override fun getAdObject() = getAdNetworkParams().getAdObject()
    override fun getNativeAdNetworkDetails(): AdNetworkDetails? = nativeAdNetworkDetails
    override fun getFallbackResult(): Void? = null
}
