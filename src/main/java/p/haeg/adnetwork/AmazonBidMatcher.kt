/*
 * Decides whether a mediated Amazon ad can be matched to a stored bid and, for banners, returns a
 * factory for it. createAd chains three checks: a bid response exists for the session, the bid
 * identifier in that response's rendering bundle equals an id cut out of the ad's unit name or raw
 * data, and Amazon is enabled for the format.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.ny4

internal class AmazonBidMatcher(
    private val adNetworkParams: MediationAdSession,
) : AdMatcher {

    override fun createAd(metaDataExtractor: AdInfoExtractor<*>?): AdNetworkFactory2? {

        // Checks run in this order and stop at the first failure; a full match for any format
        // other than BANNER still gives null.
        if (hasBidResponse() && hasMatchingBid(metaDataExtractor) && !isNotBidding()) {
            return when (adNetworkParams.mediatorExtraData.format) {
                AdFormat.BANNER -> AmazonBannerFactory()
                else -> null
            }
        } else {
            return null
        }
    }

    private fun findBidKey(metaDataExtractor: AdInfoExtractor<*>?): String? {
        val adFormat = adNetworkParams.mediatorExtraData.format
        val config =
            AdSdkRegistry.getInstance()
                .getConfig(AdSdk.AMAZON, adFormat) as? AmazonConfig

        // The ad unit name is preferred; the extractor's data is used only when the name fails the
        // ny4.v0 check, and only if that data is a String.
        var input = metaDataExtractor?.adUnitName

        if (input == null || ny4.v0(input)) {
            input = metaDataExtractor?.data as? String
        }

        return if (input != null && !ny4.v0(input) && config != null) {
            config.getRefStringDetails()?.let {
                val startMarker = it.key
                val length = it.ml.toInt()
                extractBidId(startMarker, input, length)
            }
        } else {
            null
        }
    }

    private fun hasMatchingBid(metaDataExtractor: AdInfoExtractor<*>?): Boolean {
        // Any exception is logged and counted as no match, including a substring past the end of
        // the input in extractBidId.
        return try {
            val adResponse = AmazonBidResponseProvider.getBidResponse(adNetworkParams) ?: return false

            val bidIdentifier = adResponse.renderingBundle?.getString("bid_identifier")
                ?.takeIf { !ny4.v0(it) }
                ?: return false

            val key = findBidKey(metaDataExtractor)

            key?.let { ny4.G1(it, bidIdentifier) } ?: return false
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            false
        }
    }


    private fun hasBidResponse(): Boolean {
        return AmazonBidResponseProvider.getBidResponse(adNetworkParams) != null
    }

    // The bid id starts at the configured key and has a fixed length
    private fun extractBidId(beginIdentification: String, input: String, idLength: Int): String? {
        val startIndex = ny4.P1(input, beginIdentification, 0, 6)
        // For example, a start index of 4 with idLength 10 returns input characters 4 through 13;
        // a negative index returns null.
        if (startIndex >= 0) {
            val endIndex = startIndex + idLength
            return input.substring(startIndex, endIndex)
        }
        return null
    }

    private fun isNotBidding(): Boolean {
        val format = adNetworkParams.mediatorExtraData.format
        return !AdSdkRegistry.getInstance().isEnabled(AdSdk.AMAZON, format)
    }

}
