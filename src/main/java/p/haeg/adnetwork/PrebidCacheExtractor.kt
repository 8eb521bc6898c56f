/*
 * Decides whether a mediated ad came from Prebid. It reads cache IDs from the ad object's Prebid
 * key-value map and checks that one of them appears in a candidate string. extractMetaData takes
 * the map from getPrebidDataMap and turns the three cache keys' values into IDs. The candidate is
 * the extractor's data or ad unit name, or, for native ads, a URL searched for by
 * findCacheIdFromMap. On a match it returns a format-specific extractor from
 * createFormatExtractor. prebidConfig, loaded at construction, supplies the reflection details
 * both searches use.
 */
package p.haeg.adnetwork

import android.util.ArrayMap
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.CollectionUtils
import unnamed.StringUtils

internal class PrebidCacheExtractor(private val adNetworkParams: AdNetworkParams) : MetaDataHandler {
    /**
     * Order matters: getPrebidDataMap tries the keys in this order, and findCacheIdFromMap uses it
     * for keys without an ID.
     */
    private val cacheKeys = CollectionUtils.listOf(
        arrayOf(
            "hb_cache_id_local",
            "hb_cache_id",
            "hb_uuid"
        )
    )

    /**
     * Null when the registry config for this SDK and format is not a PrebidNetworkConfig; the
     * searches then get a null detail.
     */
    private var prebidConfig: PrebidConfig? = null

    override fun extractMetaData(metaDataExtractor: MetaDataExtractor<*>?): FormatExtractor? {
        // Returns null right away when no ad object resolves or the registry doesn't support
        // Prebid for this format.
        if (hasPrebidData() && !isPrebidUnsupported()) {
            val prebidData = getPrebidDataMap()
            // Each string value goes through stripPrefix with Prebid_. Blank results, non-string
            // values and missing keys become null and are filtered out, so only usable IDs remain,
            // still keyed by cache key.
            val prebidIdMap = cacheKeys.associateWith { cacheKey ->
                (prebidData[cacheKey] as? String)?.let {
                    val result = StringUtils.stripPrefix(it, "Prebid_")
                    return@associateWith if (StringUtils.isBlank(result)) {
                        null
                    } else {
                        result
                    }
                }
            }.filterValues { it != null }
            // Uses the extractor's data when it is a String, otherwise its ad unit name. For
            // NATIVE, that value is replaced by the URL from findCacheIdFromMap. The chosen text
            // must then pass isContainedIn against prebid, or matching stops.
            val fileURL = (metaDataExtractor?.getData() as? String
                ?: metaDataExtractor?.getAdUnitName()).let {
                if (adNetworkParams.mediatorExtraData.format == AdFormat.NATIVE) {
                    findCacheIdFromMap(prebidIdMap)
                } else {
                    it
                }
            }?.takeIf { StringUtils.isContainedIn("prebid", it) }

            // The first cache ID contained in the candidate returns the extractor; if none match,
            // the method falls through to null.
            fileURL?.let {
                for (cacheKeyValue in prebidIdMap.values) {
                    cacheKeyValue?.let {
                        if (StringUtils.containsText(fileURL, cacheKeyValue)) {
                            return createFormatExtractor()
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Stops at the first key giving a non-empty map. If every key misses, it returns the last
     * lookup's result, which may be an empty map, or a new empty map when that result is null.
     */
    fun getPrebidDataMap(): ArrayMap<*, *> {
        var map: ArrayMap<*, *>? = null
        val prebidData = AdObjectResolver.resolveAdObject(adNetworkParams)
        if (prebidData != null) {
            for (key in cacheKeys) {
                map = getPrebidData(prebidData, key)
                if (map != null && map.isNotEmpty())
                    break
            }
        }
        return map ?: ArrayMap<Any?, Any?>()
    }

    /**
     * Resolves the ad object again on every call.
     */
    fun hasPrebidData() = AdObjectResolver.resolveAdObject(adNetworkParams) != null

    fun isPrebidUnsupported() = !AdSdkRegistry.getInstance()
        .isFormatSupported(AdSdk.PREBID, adNetworkParams.mediatorExtraData.format)

    /**
     * Placed after the property declarations so prebidConfig's null initializer runs first and
     * does not overwrite the loaded config.
     */
    init {
        initPrebidConfig()
    }

    fun initPrebidConfig() {
        prebidConfig = (AdSdkRegistry.getInstance()
            .getConfig(adNetworkParams.mediatorExtraData.sdk, adNetworkParams.mediatorExtraData.format) as? PrebidNetworkConfig)?.prebidConfig
    }

    /**
     * Searches the ad object under each key for the first value starting with http. Keys that
     * yielded an ID are tried first, then the remaining cache keys. Example: if only hb_uuid had
     * an ID, the order is hb_uuid, hb_cache_id_local, hb_cache_id. Returns the first non-blank
     * URL, or null.
     */
    fun findCacheIdFromMap(prebidIdMap: Map<String, String?>): String? {

        fun getCacheUrlFromPrebidData(cacheKey: String): String? {
            val adObject = adNetworkParams.adObject
            return ObjectSearch.findAll(
                ReflectionId.GAM_PREBID_NATIVE_STRING, adObject, cacheKey, null, prebidConfig?.adDataDetails?.md
            ).firstOrNull { StringUtils.startsWith(it.value, "http") }?.value
        }

        for (key in prebidIdMap.keys) {
            val url = getCacheUrlFromPrebidData(key)
            url?.takeIf { StringUtils.isBlank(url).not() }?.let { return it }
        }

        val cacheIdKeysNotConsidered = cacheKeys.filterNot { prebidIdMap.containsKey(it) }

        for (key in cacheIdKeysNotConsidered) {
            val url = getCacheUrlFromPrebidData(key)
            url?.takeIf { StringUtils.isBlank(url).not() }?.let { return it }
        }

        return null
    }

    /**
     * Returns the container of the first match only when it is an ArrayMap. Exceptions from the
     * search are logged and yield null, so one failing key doesn't stop getPrebidDataMap's loop.
     */
    fun getPrebidData(prebidData: Any, key: String): ArrayMap<*, *>? {
        return try {
            ObjectSearch.findFirst(
                ReflectionId.UNCACHEABLE, prebidData, key, prebidConfig?.prebidDataDetails?.md
            )?.let { return it.container as? ArrayMap<*, *> }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    /**
     * Banner, interstitial, native and rewarded each get their own extractor built with an empty
     * string; any other format returns null.
     */
    fun createFormatExtractor(): FormatExtractor? {
        return when (adNetworkParams.mediatorExtraData.format) {
            AdFormat.BANNER -> {
                BidderAdFactory("")
            }

            AdFormat.INTERSTITIAL -> {
                BidderAdapterFactory("")
            }

            AdFormat.NATIVE -> {
                BidderDetails(InAppBiddingResolver(), "")
            }

            AdFormat.REWARDED -> {
                BidderUuidAdapterFactory("")
            }

            else -> {
                return null
            }
        }
    }
}
