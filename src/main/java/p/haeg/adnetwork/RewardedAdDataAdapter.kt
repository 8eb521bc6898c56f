/*
 * Holds ad data parsed from a rewarded ad's JSON. loadAdData parses it through
 * parseRewardedResponse and stores the creative id, the JSON, the VAST text and the data type.
 * getData and getCreativeRef then choose JSON or VAST by the stored type, with VAST as the
 * default.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType

import java.lang.ref.WeakReference

import org.json.JSONObject

class RewardedAdDataAdapter(private val config: AdConfigHolder?) : AdInfoExtractor<Any>(),
    BiddingResponseParser {
    private var adKey: String = ""
    private var vast: String? = null
    private var data: JSONObject? = null
    private var adDataType: AdDataType = AdDataType.VAST

    override fun loadAdData(adView: WeakReference<Any>) {
        // Skips parsing while VAST text is held, and release2 clears that text, so a later load
        // parses again; a result with no VAST text is parsed on every call.
        if (vast.isNullOrBlank()) {
            if (isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
                val jsonObj = adView.get() as? JSONObject
                if (jsonObj != null) {
                    // Parses only when a config with non-null data is present; the config itself
                    // is what gets passed to the parser.
                    config?.also { dataHolder ->
                        dataHolder.data?.also { data ->
                            parseRewardedResponse(
                                jsonObj.toString(),
                                config
                            )
                                .apply {
                                    // A missing creative id becomes an empty key.
                                    adKey = creativeId.orEmpty()
                                    this@RewardedAdDataAdapter.data = json
                                    this@RewardedAdDataAdapter.vast = this.vast
                                    this@RewardedAdDataAdapter.adDataType = this.adDataType
                                }
                        }
                    }
                }
            }
        }
    }


    override fun reset() {

    }


    override fun getCreativeRef(): AdFormatType {
        // Only JSON data maps to REWARDED_AD_JSON; any other type, including the VAST default,
        // maps to REWARDED_AD_VAST.
        return if (isJsonFormat()) AdFormatType.REWARDED_AD_JSON else AdFormatType.REWARDED_AD_VAST
    }

    override fun getData(): Any? {
        return if (adDataType == AdDataType.JSON) data else vast
    }


    override fun getAdKey(): String {
        return adKey
    }

    override fun getAdContentType(): AdContentType {
        return AdContentType.VIDEO
    }

    /**
     * Clears only the VAST text, while the key, the JSON and the type stay.
     */
    override fun release2() {
        vast = null
    }

    private fun isJsonFormat(): Boolean = adDataType == AdDataType.JSON

}
