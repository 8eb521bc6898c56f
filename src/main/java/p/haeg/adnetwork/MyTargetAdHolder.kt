/*
 * Pulls myTarget ad data out of the SDK's ad object by reflection. It finds the inner model
 * through the configured field details, classifies it as HTML (MRAID) or JSON by its "type" field,
 * and reads its id. MRAID ads then yield a source URL. JSON ads yield title, description, landing
 * page and either a video URL or images. The chosen path sets adFormatType and creativeType, which
 * the getters expose. Extraction happens at most once while adId is non-blank.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd
import com.my.target.common.models.ImageData
import com.my.target.common.models.VideoData
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class MyTargetAdHolder(
    private val adFormat: AdFormat,
    private val config: MediationAdWrapper?
) : AdInfoExtractor<Any?>() {
    /**
     * A blank id marks the holder as not yet extracted, and extract checks this first.
     */
    private var adId: String = ""
    private var adFormatType: AdFormatType = AdFormatType.NATIVE_AD
    private var creativeType: AdContentType = AdContentType.NORMAL
    /**
     * Stays UNKNOWN when the model has no "type" string, which sends parseAdData down the native
     * path.
     */
    private var dataType: AdDataType = AdDataType.UNKNOWN

    var sourceUrl: String? = null
    var nativeData: JSONObject? = null
    var videoUrl: String? = null


    override fun getCreativeRef(): AdFormatType {
        return adFormatType
    }

    override fun getAdState(): AdContentType? {
        return creativeType
    }

    override fun getAdKey(): String {
        return adId
    }

    override fun getData(): Any? {
        return nativeData
    }

    override fun extract(adView: WeakReference<Any?>) {
        // Skips extraction when an id is already known, or when the myTarget BaseAd class cannot
        // be loaded.
        if (adId.isBlank() && AdUtils.isClassAvailable("com.my.target.common.BaseAd")) {
            // Banners use the object as-is. Other formats must be a BaseAd, otherwise nothing is
            // extracted.
            val baseAd = if (adFormat == AdFormat.BANNER) {
                adView.get()
            } else {
                adView.get() as? BaseAd
            }
            baseAd?.let { ad ->
                config?.getDetails()?.let { detail ->
                    val baseModel = ReflectionHelper.findField(detail.key, ad, detail.md)
                    baseModel?.let { model ->
                        setAdType(model)
                        parseAdData(model)
                    }
                }
            }
        }
    }

    private fun parseAdData(model: Any) {
        adId = ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = "id",
            depth = 2,
            fieldType = String::class.java
        ) ?: ""
        // Only MRAID ads read "source", and only non-MRAID ads get nativeData. So getData returns
        // null for HTML ads unless it was set earlier.
        if (dataType == AdDataType.MRAID) {
            sourceUrl = ReflectionUtils.getFieldValueAtDepth(
                instance = model,
                fieldName = "source",
                depth = 2,
                fieldType = String::class.java
            )
        } else {
            parseNativeData(model)
        }
    }

    private fun parseNativeData(model: Any) {
        val trackingLink = ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = "trackingLink",
            depth = 2,
            fieldType = String::class.java
        )
        val description = ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = "description",
            depth = 2,
            fieldType = String::class.java
        )
        val title = ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = "title",
            depth = 2,
            fieldType = String::class.java
        )

        // With org.json, putting a null value removes the key, so missing fields are simply
        // absent.
        nativeData = JSONObject().apply {
            put("landing_page", trackingLink)
            put("description", description)
            put("title", title)
        }

        // addVideo must precede resolveAdType, which reads the videoUrl it sets.
        addVideo(model)
        resolveAdType()
    }

    private fun resolveAdType() {
        // For example, REWARDED with a video URL maps to REWARDED_AD_JSON and without one to
        // REWARDED_AD_JSON_2. BANNER and any other unlisted format map to NATIVE_AD.
        adFormatType = when (adFormat) {
            AdFormat.INTERSTITIAL -> if (hasVideoUrl()) AdFormatType.INTERSTITIAL_VAST
            else AdFormatType.INTERSTITIAL_AD_JSON

            AdFormat.REWARDED -> if (hasVideoUrl()) AdFormatType.REWARDED_AD_JSON
            else AdFormatType.REWARDED_AD_JSON_2

            AdFormat.NATIVE -> if (hasVideoUrl()) AdFormatType.UNIFIED_NATIVE_AD_WITH_VIDEO
            else AdFormatType.NATIVE_AD

            else -> AdFormatType.NATIVE_AD
        }
    }

    private fun hasVideoUrl(): Boolean {
        return !videoUrl.isNullOrBlank()
    }

    /**
     * If either myTarget model class is missing, neither video nor images are added.
     */
    private fun addVideo(model: Any) {
        if (AdUtils.isClassAvailable("com.my.target.common.models.VideoData") && AdUtils.isClassAvailable(
                "com.my.target.common.models.ImageData"
            )
        ) {
            val videoBanner = ReflectionHelper.findField(
                key = "videoBanner",
                instance = model,
                depth = 1
            )
            videoBanner?.let { video ->
                val videoData = ReflectionHelper.findTyped(
                    reg = ReflectionId.MYTARGET_VIDEO_DATA_OBJECT,
                    clazz = VideoData::class.java,
                    target = video,
                    md = config?.getDetails()?.ml
                )
                // let runs even when videoData is null, setting videoUrl to null and removing
                // "video" from nativeData.
                videoData?.url.let {
                    videoUrl = it
                    nativeData?.put("video", it)
                }
                // Set whenever a videoBanner field is found, even if no URL was read.
                creativeType = AdContentType.VIDEO
            } ?: addIconAndImage(model)
        }
    }

    private fun addIconAndImage(model: Any) {
        val icon = getImageUrl(model, "icon")
        val image = getImageUrl(model, "image")
        nativeData?.apply {
            icon?.let { put("icon", it) }
            image?.let { put("image", it) }
        }
        addImages(model)
    }

    /**
     * Fallback for models without a direct icon or image. Portrait images are tried before
     * landscape ones, and only the first list entry is used as "image".
     */
    private fun addImages(model: Any) {
        val hasIcon = nativeData?.has("icon") ?: false
        val hasImage = nativeData?.has("image") ?: false
        if (hasIcon || hasImage) return

        val portraitImage = getFirstImageUrl(model, "portraitImages")
        portraitImage?.let {
            val result = nativeData?.put("image", it)
            // put returns the same object when nativeData exists, so a portrait image ends the
            // search. A null nativeData falls through to the landscape lookup, which also does
            // nothing.
            if (result != null) return
        }
        val landscapeImage = getFirstImageUrl(model, "landscapeImages")
        landscapeImage?.let {
            nativeData?.put("image", it)
        }
    }

    private fun isJsonAd(): Boolean {
        return dataType == AdDataType.JSON
    }

    override fun reset() {
    }

    /**
     * adId is kept, so a later extract call still does nothing after release.
     */
    override fun release2() {
        nativeData = null
        sourceUrl = null
    }

    /**
     * For example, "HTML" or "html5" yields MRAID and an HTML creative, and any other value yields
     * JSON. A missing type leaves both unchanged.
     */
    private fun setAdType(any: Any) {
        ReflectionUtils.getFieldValueAtDepth(
            instance = any,
            fieldName = "type",
            depth = 2,
            fieldType = String::class.java
        )?.let { type ->
            dataType = if (type.startsWith("html", ignoreCase = true)) {
                creativeType = AdContentType.HTML
                AdDataType.MRAID
            } else {
                AdDataType.JSON
            }
        }
    }


    /**
     * Blank URLs count as absent, so no key is written for them.
     */
    private fun getImageUrl(model: Any, fieldName: String): String? {
        return ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = fieldName,
            depth = 2,
            fieldType = ImageData::class.java
        )?.url?.takeIf { it.isNotBlank() }
    }

    /**
     * Reads the list at depth 0, unlike the depth-2 lookups. It yields null when the list is
     * empty, its first item is not ImageData, or that item's URL is blank.
     */
    private fun getFirstImageUrl(model: Any, fieldName: String): String? {
        return ReflectionUtils.getFieldValueAtDepth(
            instance = model,
            fieldName = fieldName,
            depth = 0,
            fieldType = ArrayList::class.java
        )?.let { list ->
            (list.getOrNull(0) as? ImageData)?.url
        }?.takeIf { it.isNotBlank() }
    }

    /**
     * Non-null only for MRAID ads, whose source URL parseAdData stores.
     */
    override fun getAdUnitName(): String? {
        return sourceUrl
    }
}
