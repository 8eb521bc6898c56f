/*
 * Parses one ad network's JSON configuration into a mutable holder of reflection details: a list
 * of adapter names, a list of ad UUID regex entries and eight detail objects, each read from its
 * own short key. The companion Parser is the entry point. It returns null for a null input;
 * otherwise it builds a fresh instance and fills every field in one pass. Any JSONException thrown
 * while reading the arrays discards the whole result rather than returning a partly filled object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONException
import org.json.JSONObject

/**
 * Open so subclasses can add fields; all fields stay as empty lists or null until Parser fills
 * them.
 */
internal open class AdNetworkConfig6 {
    var adapterNames: List<String> = emptyList()
    var adUuidRegexList: List<RefStringConfigAdNetworksDetails> = emptyList()
    var adDataDetails: RefJsonConfigAdNetworksDetails? = null
    var playerDataDetails: RefGenericConfigAdNetworksDetails? = null
    var adUuidDetails: RefGenericConfigAdNetworksDetails? = null
    var playerUuidDetails: RefGenericConfigAdNetworksDetails? = null
    var webViewDetails: RefGenericConfigAdNetworksDetails? = null
    var adDialogDetails: RefGenericConfigAdNetworksDetails? = null
    var adPollerDetails: RefDynamicPollerConfigAdNetworksDetails? = null
    var errorDialogDetails: RefGenericConfigAdNetworksDetails? = null

    companion object Parser : JsonConvertible<AdNetworkConfig6> {
        @JvmStatic
        override fun fromJSONObject(jsonObject: JSONObject?) = jsonObject?.let {
            try {
                AdNetworkConfig6().apply {
                    adapterNames = jsonObject?.optJSONArray("adapters")?.let { array ->
                        mutableListOf<String>().apply {
                            for (i in 0 until array.length()) {
                                array.getString(i).let { adapter ->
                                    add(adapter)
                                }
                            }
                        }
                    } ?: emptyList()
                    adUuidRegexList = jsonObject?.optJSONArray("ad_uuid_regex_list")?.let { array ->
                        mutableListOf<RefStringConfigAdNetworksDetails>().apply {
                            for (i in 0 until array.length()) {
                                // getJSONObject throws when an element is not an object, such as a
                                // bare string in ad_uuid_regex_list, so one bad entry makes
                                // fromJSONObject return null.
                                add(
                                    RefStringConfigAdNetworksDetails(array.getJSONObject(i))
                                )
                            }
                        }
                    } ?: emptyList()
                    // Each detail object is constructed even when its key is absent, in which case
                    // its constructor receives null.
                    adDataDetails =
                        RefJsonConfigAdNetworksDetails(jsonObject?.optJSONObject("ad_data"))
                    playerDataDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("p_data"))
                    adUuidDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("ad_uuid"))
                    playerUuidDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("p_uuid"))
                    webViewDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("wv"))
                    adDialogDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("a_dialog"))
                    // The poller details come from the poller type's own fromJSONObject factory
                    // instead of a constructor.
                    adPollerDetails =
                        RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(jsonObject?.optJSONObject("adpc"))
                    errorDialogDetails =
                        RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("e_c_dialog"))
                }
            } catch (ex: JSONException) {
                null
            }
        }
    }
}
