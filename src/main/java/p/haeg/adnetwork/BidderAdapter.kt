/*
 * Parses a Prebid bid response to find the winning bid, then loads its markup and bidder details
 * into the base class. processAdView fetches the response only when the Prebid networking class is
 * present and no ad data is known yet. processSeatBids then walks the seatbid entries, and
 * findWinningBid matches each bid against the uuid. A match goes through buildWinningBid, which
 * stores the creative id and parses the adm content. hasValidTargeting also records bidder details
 * with setConfig as a side effect.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal abstract class BidderAdapter(
    adNetworkParams: MediationAdSession
) : PrebidAdNetworkBase(adNetworkParams) {

    override fun getPrebidConfig(): HeaderBiddingProperties? = config

    /**
     * With a blank uuid, the first bid whose targeting is valid wins. Otherwise a bid wins when
     * the uuid equals hb_cache_id_local without its Prebid_ prefix, hb_cache_id or hb_uuid; for
     * example, uuid abc matches hb_cache_id_local Prebid_abc.
     */
    protected fun findWinningBid(bidArray: JSONArray, uuid: String): JSONObject? {
        for (i in 0 until bidArray.length()) {
            val bid = bidArray.optJSONObject(i) ?: continue
            val ext = bid.optJSONObject("ext")
            val prebid = ext?.optJSONObject("prebid")
            val targeting = prebid?.optJSONObject("targeting")

            // While the uuid is blank, hasValidTargeting runs for each bid that has targeting, so
            // config holds the last bid checked even when none wins.
            if (uuid.isBlank() && targeting.hasValidTargeting(ext, bid)) {
                return buildWinningBid(bid)
            }

            val hbCacheIdLocal =
                targeting?.optString("hb_cache_id_local")?.removePrefix("Prebid_")
            val hbCacheId = targeting?.optString("hb_cache_id")
            val hbUuid = targeting?.optString("hb_uuid")

            if (uuid == hbCacheIdLocal || uuid == hbCacheId || uuid == hbUuid) {
                return buildWinningBid(bid)
            }
        }
        return null
    }

    /**
     * Stops at the first seatbid that yields a winner; the result lives in the state set by
     * buildWinningBid, not in a return value.
     */
    fun processSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBidArray = jsonObject.optJSONArray("seatbid") ?: return
        for (i in 0 until seatBidArray.length()) {
            val seatBid = seatBidArray.optJSONObject(i)
            val bidArray = seatBid.optJSONArray("bid") ?: return
            if (findWinningBid(bidArray, uuid) != null) {
                return
            }
        }
    }

    @Throws(JSONException::class)
    protected fun processAdView(adViewWeak: WeakReference<Any>, uuid: String) {
        if (isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) {
            // Parses only when the data type is unknown or the markup is blank, so an ad that is
            // already resolved is not parsed again.
            if (adDataType == AdDataType.UNKNOWN || adMarkup.isBlank()) {
                fetchResponseString(adViewWeak)?.let { responseString ->
                    val jsonObject = JSONObject(responseString)
                    processSeatBids(jsonObject, uuid)
                }
            }
        }
    }

    fun JSONObject?.hasValidTargeting(extJsonObj: JSONObject?, bidItem: JSONObject?): Boolean {
        if (this == null) return false
        return try {
            val hbPb = optString("hb_pb")
            val hbBidder = optString("hb_bidder")
            val cacheId = optString("hb_cache_id")
            setConfig(
                HeaderBiddingProperties(
                    hbBidder,
                    "prebid",
                    extJsonObj?.optDouble("origbidcpm"),
                    extJsonObj?.optString("origbidcur"),
                    bidItem?.optString("crid")
                )
            )
            // The targeting is valid only when hb_pb, the bidder name just stored in config and
            // hb_cache_id are all non-blank; a missing key reads as blank.
            !hbPb.isNullOrBlank() && !config?.biddingName.isNullOrBlank() && !cacheId.isNullOrBlank()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            false
        }
    }

    fun buildWinningBid(bidItem: JSONObject): JSONObject {
        val crid = bidItem.optString("crid")
        val adContent = bidItem.optString("adm")
        // The creative id crid is stored as the ad markup, while the adm content goes to
        // parseAdData.
        setAdMarkup(crid)
        parseAdData(adContent)
        return bidItem
    }
}
