package p.haeg.adnetwork

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * A utility class that provides methods to retrieve Amazon DTB ad responses.
 */
object DtbResponseProvider {
    /**
     * Retrieves an Amazon DTB ad response.
     *
     * @param adaptedData The in-app bidding data containing Amazon bid information
     * @param adFormat The ad format (e.g., BANNER, INTERSTITIAL, etc.)
     * @param mediationAdUnitId The ad placement id used in the mediation chain
     * @return A DTBAdResponse object if available, null otherwise
     */
    fun getAmazonResponse(
        adaptedData: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String,
    ): DTBAdResponse? {
        // The class check comes first, so the cast below only runs when DTBAdResponse can be
        // loaded. Without the Amazon SDK the result is null.
        if (AdUtils.classExists("com.amazon.device.ads.DTBAdResponse")) {
            // Any stored object that is not a DTBAdResponse yields null.
            return (adaptedData?.getAmazonObject(adFormat, mediationAdUnitId) as? DTBAdResponse)
        }
        return null
    }

    /**
     * Helper method to retrieve Amazon DTB response from ad network parameters.
     *
     * @param adNetworkParams The ad network parameters containing necessary configuration
     * @return The Amazon DTB ad response if available, null otherwise
     *
     * Note: This is a convenience wrapper around getAmazonResponseForExtras
     * that handles the extraction of required parameters from the ad network parameters.
     */
    fun getAmazonResponseFor(adNetworkParams: MediationAdSession?): DTBAdResponse? {
        // Null params give null without reading the bidding data.
        return adNetworkParams?.let {
            getAmazonResponseForExtras(adNetworkParams.inAppBidding, adNetworkParams.mediatorExtraData)
        }
    }

    /**
     * Internal method to retrieve Amazon DTB response from ad-specific extras.
     *
     * @param adaptedData The in-app bidding data containing Amazon bid information
     * @param adDataHolder The ad-specific configuration holder
     * @return The Amazon DTB ad response if available, null otherwise
     */
    private fun getAmazonResponseForExtras(
        adaptedData: InAppBidding?,
        adDataHolder: AdData2?,
    ): DTBAdResponse? {
        // Both the format and the placement id come from the mediator extras, so null extras give
        // null.
        return adDataHolder?.let {
           getAmazonResponse(adaptedData, adDataHolder.format, adDataHolder.placementId)
        }
    }
}
