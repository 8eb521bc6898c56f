/*
 * Pulls ad details out of LevelPlay and ironSource mediation objects by reflection: parsed ad
 * info, bidding status, load state, server data and the application key. As a singleton, it shares
 * state across calls. adapterHolder, set by loadAdapterForFormat, supplies arguments to the
 * reflection lookups. mediationKey and nestedSettings are filled from remote settings by
 * loadRemoteConfig. cachedAdapter memoizes resolveAdapter. Calling initForFormat first puts the
 * holder and settings in place; without it, the lookups receive their fallback arguments.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.ref.WeakReference
import org.json.JSONObject

object MediationAdHelper {
    /**
     * Set by loadAdapterForFormat. Each lookup reads its fields and passes null, or 0 in
     * unwrapWeakRef, while the holder is unset.
     */
    private var adapterHolder: AdNetworkConfig2? = null
    private var cachedAdapter: Any? = null
    private var mediationKey = "a"
    private var nestedSettings: JSONObject? = null
    /**
     * When the stored key is empty, reloads the remote config and returns the key as it then
     * stands, which may still be empty.
     */
    val ml
        get() = mediationKey.ifEmpty {
            loadRemoteConfig()
            mediationKey
        }

    // Parses a "key: value, key: value" ad info string into a JSONObject.
    fun parseAdInfo(adInfoString: String?): JSONObject? {
        if (adInfoString.isNullOrEmpty()) return null

        return try {
            // Example: "a: 1, b: x: y, junk" gives {a: "1", b: "x: y"}. Entries without ": " are
            // dropped, and a repeated key keeps its last value.
            val entries = adInfoString
                .split(", ")
                .mapNotNull { entry ->
                    val parts = entry.split(": ", limit = 2)
                    if (parts.size == 2) {
                        parts[0].trim() to parts[1].trim()
                    } else {
                        null
                    }
                }
            return JSONObject(entries.toMap())
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    fun toLevelPlayAdInfo(adObject: Any?): LevelPlayAdInfo? {
        if (adObject == null) return null

        // Returns null when the LevelPlay class is absent, before any reflection is tried.
        return if (AdUtils.isClassAvailable("com.unity3d.mediation.LevelPlayAdInfo")) {
            ReflectionHelper.getObject(
                ReflectionId.LEVELPLAY_INFO,
                LevelPlayAdInfo::class.java,
                adObject,
                adapterHolder?.loadPriorityObj?.md
            )
        } else null
    }

    fun wrapToAdapterInterface(obj: Any?): Any? {
        return runSafely {
            if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) return@runSafely null
            // Any object that is not an AdapterBaseWrapper yields null, because unwrapWeakRef
            // returns null for null input.
            val abw = obj as? AdapterBaseWrapper
            unwrapWeakRef(abw?.getAdapterBaseInterface())
        }
    }

    fun unwrapWeakRef(data: Any?): Any? {
        if (data == null) return null
        val weakRef = ReflectionHelper.getObject(
            ReflectionId.LEVELPLAY_DATA_WEAK_REF,
            WeakReference::class.java, data, adapterHolder?.weakRefObj?.md ?: 0
        )
        // Null when no reference was found or its referent has been cleared.
        return weakRef?.get()
    }

    fun isLoadedSuccessfully(obj: Any?): Boolean {
        return runSafely {
            // A null result from runSafely, including when no adapter interface is found, is
            // turned into false.
            val ai = wrapToAdapterInterface(obj) ?: return@runSafely null
            val fields = ai::class.java.superclass?.declaredFields
            // Scans the superclass fields from the last one for the loaded-state marker.
            for (i in (fields?.lastIndex ?: 0) downTo 0) {
                val value = fields?.get(i)?.also { it.isAccessible = true }?.get(ai)?.toString()
                // Only an exact toString match counts. A null field value compares unequal, so the
                // scan falls through to false.
                if (value.equals("AdInstancePerformance(performance=LoadedSuccessfully)")) return@runSafely true
            }
            false
        } ?: false
    }

    fun isBiddingAd(adObject: Any?): Boolean {
        return runSafely {
            val adInfo = toLevelPlayAdInfo(adObject)
            // Only an instance name equal to "bidding", ignoring case, counts. A missing info or
            // name gives null, which the == true check turns into false.
            adInfo?.instanceName?.let {
                "bidding".equals(
                    it,
                    ignoreCase = true
                )
            }
        } == true
    }

    private fun loadRemoteConfig() {
        val sdkKey =
            AdSdkRegistry.getInstance().getNetworkKey(AdSdk.IRONSOURCE)
        val remoteConfig =
            SdkSettings.getSettingsFactory().getConfig("lp").optJSONObject("v")
                ?.optJSONObject(sdkKey)

        // When there are no settings for the ironSource network key, the previous key and nested
        // settings are kept.
        if (remoteConfig != null) {
            this.mediationKey = remoteConfig.optString("exm")
            this.nestedSettings = remoteConfig.optJSONObject("nst")
        }
    }

    fun resolveAdapter(): Any? {
        // The cache is checked first, so once an adapter is created, later settings changes have
        // no effect.
        if (cachedAdapter != null) return cachedAdapter
        return runSafely {
            if (nestedSettings == null) loadRemoteConfig()
            val nestedChildName = nestedSettings?.optString("c")
            val nestedPackage = nestedSettings?.optString("m")
            // Both values must be non-empty. Otherwise null is returned and nothing is cached, so
            // the next call reads the settings again.
            if (!nestedChildName.isNullOrEmpty() && !nestedPackage.isNullOrEmpty()) {
                cachedAdapter =
                    "com.ironsource.mediationsdk".createInstance(nestedChildName, nestedPackage)
                return@runSafely cachedAdapter
            }
            null
        }
    }

    fun getApplicationKey(): String? {
        return runSafely {
            if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.model.NetworkSettings")) return@runSafely null

            // Finds a NetworkSettings object inside the resolved adapter, converts it to JSON with
            // these arguments, and looks up applicationKey.
            val appKey = ReflectionHelper.getObjectOfType(NetworkSettings::class.java, resolveAdapter(), 1)
                ?.toJsonObject(1, arrayOf("controllerConfig"), 0)?.findValue<String>("applicationKey")
            // A blank key becomes null, but a missing key is still passed to KeyFormatter.format
            // as null.
            if (appKey != null && appKey.isBlank()) return@runSafely null
            KeyFormatter.format(appKey)
        }
    }

    fun findServerData(adObject: Any?, isCorrectAdData: (Any) -> Boolean): String? {
        return runSafely {
            if (adObject == null) return@runSafely null
            if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) return@runSafely null

            val adData =
                ReflectionHelper.getObject(
                    ReflectionId.LEVELPLAY_AD_DATA,
                    AdData::class.java,
                    adObject, adapterHolder?.biddingDataObj?.md
                )
            // The directly located AdData wins when the predicate accepts it, even if its
            // serverData is null or blank.
            if (adData != null && isCorrectAdData(adData)) return@runSafely adData.serverData

            // Otherwise the result comes from the first AdData found that has a non-blank
            // serverData and is accepted by the predicate.
            ReflectionHelper.getObjects(
                AdData::class.java,
                adObject, 10
            )
                .asSequence()
                .filter { !it.serverData.isNullOrBlank() }
                .firstOrNull { it != null && isCorrectAdData(it) }
                ?.serverData
        }
    }

    fun findServerDataIfBidding(adObject: Any?, isCorrectAdData: (Any) -> Boolean): String? {
        return runSafely {
            if (adObject == null) return@runSafely null
            // Non-bidding ads return null without any search for server data.
            if (!isBiddingAd(adObject)) return@runSafely null

            findServerData(adObject, isCorrectAdData)
        }
    }

    fun loadAdapterForFormat(adFormat: AdFormat) {
        // Becomes null when the registry returns a different type, which sends fallback arguments
        // into later lookups.
        this.adapterHolder =
            AdSdkRegistry.getInstance().getAdapterFor(AdSdk.LEVELPLAY, adFormat) as? AdNetworkConfig2
    }

    fun initForFormat(adFormat: AdFormat) {
        loadAdapterForFormat(adFormat)
        // Runs after the holder is loaded, so both are ready before the reflection helpers are
        // used.
        loadRemoteConfig()
    }

    fun toAdInfoJson(adInfo: LevelPlayAdInfo?): JSONObject? {
        // Relies on the info's toString using the "key: value, key: value" form. Other text yields
        // an empty object.
        return adInfo?.toString()?.let { parseAdInfo(it) }
    }
}
