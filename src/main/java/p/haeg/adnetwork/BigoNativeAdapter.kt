/*
 * Extracts creative details from a Bigo NativeAd for the ad wrapper. setAdView is the entry point:
 * it keeps a weak reference, resolves video or normal content, records the creative id, seeds a
 * JSON object with title and description, and calls fillData to add URLs. fillData relies on
 * reflection searches driven by a NativeAdapter config, which is fetched from the registry at
 * construction and again on clear. If an encoded string is found, it is parsed as VAST XML;
 * otherwise image and landing URLs are read from object fields.
 */
package p.haeg.adnetwork

import android.util.Xml
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import sg.bigo.ads.api.NativeAd

class BigoNativeAdapter : AdInfoExtractor<Any>() {

    /**
     * These keep their defaults until setAdView receives a NativeAd.
     */
    private var creativeId: String? = null
    private var creativeType: AdContentType = AdContentType.UNKNOWN
    private var adDataType: AdDataType = AdDataType.UNKNOWN

    private var adRef: WeakReference<Any>? = null
    private var dataJson: JSONObject? = null
    private var adConfig: NativeAdapter? = null


    init {
        loadConfig()
    }

    override fun setAdView(adView: WeakReference<Any>) {
        adRef = adView
        // If the referent is gone or is not a NativeAd, adRef is still replaced, but the earlier
        // id, type and data stay.
        val nativeAd = adView.get() as? NativeAd
        nativeAd?.let {
            resolveCreativeType(it)
            creativeId = it.creativeId
            // dataJson must exist before fillData runs, because fillData does nothing while it is
            // null.
            dataJson = JSONObject().apply {
                put("title", it.title)
                put("description", it.description)
            }
            fillData(nativeAd)
        }
    }

    override fun getAdState(): AdContentType = creativeType

    override fun getAdIdentifier(): String {
        return this.creativeId ?: ""
    }

    /**
     * Only non-blank encoded data found by fillData gives VAST; JSON and UNKNOWN both map to
     * NATIVE_AD.
     */
    override fun getCreativeRef(): AdFormatType {
        return when (adDataType) {
            AdDataType.VAST -> AdFormatType.NATIVE_VAST
            else -> AdFormatType.NATIVE_AD
        }
    }

    /**
     * creativeId, creativeType and adDataType are kept, but getData returns null afterwards.
     */
    override fun release2() {
        adRef?.clear()
        adRef = null
        dataJson = null
    }

    override fun getData(): JSONObject? {
        return dataJson
    }

    fun fillData(nativeAd: NativeAd) {
        dataJson?.let {
            val encodedData =
                ObjectSearch.findInObject(
                    nativeAd,
                    adConfig?.vastDetails?.key,
                    adConfig?.vastDetails?.md
                )?.value
            // A missing or blank value selects JSON, so after this line adDataType is never
            // UNKNOWN.
            adDataType = if (!encodedData.isNullOrBlank()) {
                AdDataType.VAST
            } else {
                AdDataType.JSON
            }
            when (adDataType) {
                AdDataType.VAST -> {
                    val startTime = System.currentTimeMillis()
                    val parser = Xml.newPullParser()
                    // With namespace processing off, parser.name is the raw tag name, so only
                    // unprefixed MediaFile and ClickThrough tags match.
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    parser.setInput(StringReader(encodedData as String))

                    var builtVideoUrl: String? = null
                    var builtLandingUrl: String? = null

                    // The last MediaFile and ClickThrough texts of the document win
                    var eventType = parser.eventType
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            when (parser.name) {
                                "MediaFile" -> {
                                    // Steps to the element's content. If the next event is a tag
                                    // rather than text, parser.text is null and the URL becomes
                                    // null.
                                    parser.next()
                                    builtVideoUrl = parser.text?.trim()
                                }
                                "ClickThrough" -> {
                                    parser.next()
                                    builtLandingUrl = parser.text?.trim()
                                }
                            }
                        }

                        eventType = parser.next()
                    }

                    // org.json drops a key whose value is null, so a missing tag leaves no
                    // video_link or landing_url entry.
                    it.put("video_link", builtVideoUrl)
                    it.put("landing_url", builtLandingUrl)

                    println("Bigo time took: ${System.currentTimeMillis() - startTime}ms")
                    // Ends fillData here, so the JSON branch never also runs for VAST ads.
                    return
                }

                AdDataType.JSON -> {
                    getImageUrl(nativeAd)?.let { imgUrl -> it.put("image_url", imgUrl) }
                    getLandingUrl(nativeAd)?.let { landingUrl -> it.put("landing_url", landingUrl) }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Scans nativeAd for object arrays using the config's md value, or 2 when there is no config.
     * It takes the first non-empty, non-String array whose first element's class declares exactly
     * conf.ml fields, then returns the first string bound from that element. Without a config, no
     * array passes, so the result is null.
     */
    fun getImageUrl(nativeAd: NativeAd): String? {
        val config = adConfig?.jsonDetails
        return (ReflectionHelper.findAllOfType(
            Array<Any>::class.java,
            nativeAd,
            config?.md ?: 2
        )
            .firstOrNull {
                val array = it as Array<*>
                array.isNotEmpty() && array !is Array<String> && config?.let { conf ->
                    (array[0]!!)::class.java.declaredFields.size == conf.ml
                } == true
            } as Array<*>?)?.let {
            it[0]?.let { first -> ViewBinder.bindStrings(first, 0).firstOrNull() }
        }
    }

    fun getStringOf(parentObj: Any?) : String? {
        return parentObj?.let { ViewBinder.bindStrings(it, 0).firstOrNull() }
    }

    /**
     * Tries description, then call to action, then the landing page object near the description;
     * the first non-null URL wins.
     */
    fun getLandingUrl(nativeAd: NativeAd): String? {
        nativeAd.description.getUrlForKey(nativeAd, adConfig)?.let { return it }

        nativeAd.callToAction.getUrlForKey(nativeAd, adConfig)?.let { return it }

        getLandingPageUrl(nativeAd, adConfig)?.let { return it }

        return null
    }

    fun getLandingPageUrl(nativeAd: NativeAd, adNetworkConfig: NativeAdapter?) = getStringOf(
        ObjectSearch.findFirst(
            ReflectionId.BIGO_NATIVE_LANDING_PAGE_OBJ,
            nativeAd,
            nativeAd.description,
            adNetworkConfig?.genericDetails?.md ?: 1
        )?.result
    )

    /**
     * The config is chosen by comparing the receiver with the ad's own texts. If the call to
     * action and description are equal, the call to action branch matches first. Title, any other
     * string, or a null branch config fall back to alternativeLandingPage, and then to a default
     * RefGenericConfigAdNetworksDetails.
     */
    fun String.getUrlForKey(nativeAd: NativeAd, nativeAdapter: NativeAdapter?): String? {
        val parser = when (this) {
            nativeAd.callToAction -> {
                nativeAdapter?.landingPageByCallToAction
            }

            nativeAd.description -> {
                nativeAdapter?.landingPageByDescription
            }

            nativeAd.title -> {
                null
            }

            else -> {
                null
            }
        } ?: nativeAdapter?.alternativeLandingPage ?: RefGenericConfigAdNetworksDetails()

        val result = ObjectSearch.findInObject(nativeAd, this, parser.md)
        return result?.result?.let { findObj ->
            val parentObject = fetchCachedValue(parser.jsonMD, findObj).takeIf { it != null }
                ?: fetchCachedValue(nativeAdapter?.alternativeLandingPage?.jsonMD ?: 4, findObj)
            getStringOf(parentObject)
        }
    }

    fun fetchCachedValue(md: Int?, obj: Any?) =
        ReflectionHelper.lookup(
            ReflectionId.UNCACHEABLE,
            LinkedHashMap::class.java,
            obj,
            md
        )?.result

    /**
     * On an exception the error is logged and creativeType keeps its previous value.
     */
    fun resolveCreativeType(nativeAd: NativeAd) {
        try {
            creativeType = if (nativeAd.getCreativeType() == NativeAd.CreativeType.VIDEO) {
                AdContentType.VIDEO
            } else {
                AdContentType.NORMAL
            }
        } catch (e: Exception) {
            e.logError()
        }
    }

    fun loadConfig() {
        adConfig =
            AdSdkRegistry.instance().get(AdSdk.BIGO_ADS, AdFormat.NATIVE) as NativeAdapter
    }

    /**
     * Only the config is refreshed; extracted fields and dataJson are left as they are.
     */
    override fun clear() {
        loadConfig()
    }
}
