/*
 * Serves as a base for Prebid ad wrappers that holds the raw ad response and the adapter config
 * used to read Prebid internals. At construction, the adapter registered for the session's SDK and
 * format is looked up and its config is stored. The getters and fetchResponseString pass that
 * config's method descriptors to reflection calls on Prebid objects. parseAdData classifies a
 * response by its leading characters and stores it as VAST, JSON or MRAID, setting adDataType and
 * responseType to match.
 */
package p.haeg.adnetwork

import android.os.Bundle
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask

/**
 * Provides base functionality for all other Prebid Mediator implementations.
 * Handles configuration settings and various data types like MRAID HTML content, VAST XML, and JSON data.
 *
 * @property adNetworkParams The session parameters for the current ad network interaction.
 */
abstract class PrebidAdNetworkBase(protected val adNetworkParams: MediationAdSession) : AdViewWrapper2<Any> {

    protected var prebidConfig: AdNetworkConfig6? = null
    private var htmlData: String? = null
    private var vastData: String? = null
    protected var jsonData: JSONObject? = null

    var config: HeaderBiddingProperties? = null

    override val data: JSONObject?
        get() = jsonData

    override val viewHelper: HeaderBiddingProperties?
        get() = super.viewHelper

    val mraidHtml: String?
        get() = htmlData

    val vastXml: String?
        get() = vastData


    var adMarkup: String = ""

    init {
        // prebidConfig is declared above this block, so its null initializer runs first and the
        // value set by initPrebidConfig is kept.
        initPrebidConfig()
    }

    var responseType: AdContentType = AdContentType.UNKNOWN
        protected set

    protected var adDataType = AdDataType.UNKNOWN

    fun getPrebidDataString(prebidData: Any, key: String): String? {
        // The first value found for key must be a Map, and the value of that map's first entry is
        // returned if it is a String. For example, a map of "a" to "x" and "b" to "y" gives "x",
        // while a missing key or a non-Map value gives null.
        return (ObjectSearch
            .findFirst(ReflectionId.UNCACHEABLE, prebidData, key, prebidConfig?.playerUuidDetails?.md)
            ?.value as? Map<*, *>)?.toList()?.firstOrNull()?.second as? String
    }

    fun getPrebidBundleString(prebidData: Any, key: String): String? {
        return ReflectionHelper.call(
            ReflectionId.PREBID_UUID_BUNDLE,
            Bundle::class.java,
            prebidData,
            prebidConfig?.playerUuidDetails?.md
        )?.getString(key)
    }

    fun fetchResponseString(adView: WeakReference<Any>): String? {
        // adView is held weakly; once its referent is collected, the target passed here is null.
        val baseNetworkTask: BaseNetworkTask? = ReflectionHelper.call(
            identifier = ReflectionId.PREBID_STRING,
            returnType = BaseNetworkTask::class.java,
            target = adView.get(),
            md = prebidConfig?.playerDataDetails?.md
        )
        // The result is the response string of the task's result, or null when no task or no
        // result is found.
        return baseNetworkTask?.get()?.responseString
    }

    /**
     * Parses ad data based on format, setting appropriate properties.
     */
    protected fun parseAdData(data: String?) {
        if (data == null) return
        try {
            // The branches are checked in order: "<?xml..." becomes VAST, "{..." becomes JSON, and
            // anything else, including an empty string, becomes MRAID HTML.
            when {
                data.startsWith("<?xml") -> {
                    adDataType = AdDataType.VAST
                    vastData = data
                    responseType = AdContentType.VIDEO
                }

                data.startsWith("{") -> {
                    // adDataType is set before parsing, so malformed JSON that throws leaves
                    // adDataType as JSON while jsonData and responseType keep their earlier
                    // values.
                    adDataType = AdDataType.JSON
                    jsonData = JSONObject(data)
                    responseType = AdContentType.NORMAL
                }

                else -> {
                    adDataType = AdDataType.MRAID
                    htmlData = data
                    responseType = AdContentType.HTML
                }
            }
        } catch (e: Exception) {
        }
    }

    open fun isJsonType(): Boolean = adDataType == AdDataType.JSON
    open fun isVastType(): Boolean = adDataType == AdDataType.VAST


    /**
     * Sets the Prebid configuration based on the provided mediator extra data.
     */
    private fun initPrebidConfig() {
        // The unchecked cast throws if the registry returns no adapter or a different type, which
        // makes construction of the subclass fail.
        val adapterContract: AdNetworkAdapterContract =
            AdSdkRegistry.getInstance().findAdapter(
                adNetworkParams.mediatorExtraData.sdk,
                adNetworkParams.mediatorExtraData.format
            ) as AdNetworkAdapterContract
        prebidConfig = adapterContract.adNetworkConfig()
    }

}
