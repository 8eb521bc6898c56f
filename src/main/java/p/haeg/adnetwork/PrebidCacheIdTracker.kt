/*
 * Reads the Prebid cache id once, at construction, through a reflective search of the ad object
 * for an hb_cache_id map, and logs any error. sendCacheId attaches that id to an ad view and
 * ignores failures.
 */
package p.haeg.adnetwork

import android.util.ArrayMap
import java.lang.ref.WeakReference

class PrebidCacheIdTracker(
    adNetworkParams: AdNetworkParams,
    private val adUUIDReflectionId: ReflectionId,
) : BidderAdapter(adNetworkParams) {
    private var cacheId: String? = null

    init {
        try {
            loadCacheId()
        } catch (e: Exception) {
            errorLogger.logError(e)
        }
    }

    override fun sendCacheId(adView: WeakReference<Any>) {
        try {
            attachCacheId(adView, cacheId ?: "")
        } catch (e: Exception) {
            // failures while attaching the cache id are ignored
        }
    }

    private fun loadCacheId() {
        val cacheId = adSource().adObject()?.let {
            ObjectSearch.findFirst(
                adUUIDReflectionId,
                it,
                "hb_cache_id",
                getPlayerConfigData()?.genericDetails()?.md
            )?.result()
        } as? ArrayMap<String, Any>?
        this.cacheId = cacheId?.get("hb_cache_id") as? String?
    }
}
