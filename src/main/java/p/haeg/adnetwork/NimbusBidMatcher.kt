/*
 * Decides whether a displayed banner came from a Nimbus bid. A match needs three things: a Nimbus
 * response for the session, its bid's auction_id equal to an id parsed from the ad's metadata, and
 * Nimbus enabled for the format. The id is found by scanning the ad's unit name or string data for
 * each key in the GAM config, cutting a fixed-length window at the key and applying that entry's
 * regex.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NimbusBidMatcher(private val adNetworkParams: MediationAdSession) : AdNetworkFactoryProvider {

    /**
     * Matches the current auction using Nimbus's response
     * @return NimbusAdapterFactory for banners when a matching Nimbus bid is present,
     * otherwise null.
     */
    override fun match(metaDataExtractor: AdInfoExtractor<*>?): AdNetworkFactory2? {
        // The checks run in order, and a match returns a factory only for BANNER. Every other
        // outcome returns null.
        if (hasNimbusResponse() && matchesAuction(metaDataExtractor) && !isNimbusDisabled()) {
            return when (adNetworkParams.getMediatorExtraData().getFormat()) {
                AdFormat.BANNER -> NimbusAdapterFactory()
                else -> null
            }
        }
        return null
    }

    private fun matchesAuction(metaDataExtractor: AdInfoExtractor<*>?): Boolean {
        try {
            // A missing or blank auction_id gives false, and any exception is logged and also
            // gives false.
            NimbusResponseProvider.instance.getNimbusResponse(adNetworkParams)?.bid?.auction_id?.let { auctionId ->
                if (auctionId.isNotBlank()) {
                    val key = extractKeyValue(metaDataExtractor)
                    return auctionId == key
                }
            }
        } catch (e: Exception) {
            e.log()
        }
        return false
    }

    private fun extractKeyValue(metaDataExtractor: AdInfoExtractor<*>?): String? {
        val dfpConfig = AdSdkRegistry.getInstance().getAdapterFactory(AdSdk.GAM, adNetworkParams.getMediatorExtraData().getFormat()) as? AdConfigDetails
        // Prefers a non-blank ad unit name and falls back to getData when that is a String.
        var dataSet = metaDataExtractor?.getAdUnitName()
            ?.takeIf { it.isNotBlank() }
            ?: metaDataExtractor?.getData() as? String
        if (dataSet?.isNotBlank() == true) {
            dfpConfig?.getList()?.forEach { dfpParam ->
                substringAfterKey(dfpParam.key, dataSet, dfpParam.ml)?.let {
                    val result = dfpParam.reg
                        .toRegex().findAll(it).firstOrNull()?.value?.replace(dfpParam.key, "")
                        ?.replace("\"", "")?.trim()
                    if (!result.isNullOrBlank()) {
                        return result
                    }
                }
            }
        }
        return null
    }

    fun hasNimbusResponse(): Boolean {
        return NimbusResponseProvider.instance.getNimbusResponse(adNetworkParams) != null
    }

    /**
     * Returns idLength characters starting at the key itself, so the key is part of the result. A
     * window running past the end of data throws, and matchesAuction logs that and returns false.
     */
    private fun substringAfterKey(key: String, data: String, idLength: Int): String? {
        val startIndex = data.indexOf(key)

        return if (startIndex >= 0) {
            data.substring(startIndex, startIndex + idLength)
        } else {
            null
        }
    }

    private fun isNimbusDisabled(): Boolean {
        return !AdSdkRegistry.getInstance().isEnabled(
            AdSdk.NIMBUS,
            adNetworkParams.getMediatorExtraData().getFormat()
        )
    }
}
