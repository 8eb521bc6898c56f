/*
 * Holds ad-network settings for one ad format: the constructor narrows the given JSON to that
 * format's section and then builds one details object per named sub-section. Each builder reads
 * its key from config with optJSONObject, so a missing key passes null, and passes fixed numbers
 * alongside it. The Md lookups go to a separate RicConfig built from the whole, un-narrowed JSON.
 * initAll must run before any getter because the fields are lateinit; the init block calls it once
 * config is settled, and subclasses may override it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfig2(config: JSONObject?, adFormat: String?) : MediationConfig {

    /**
     * Receives the original JSON, not the narrowed section; a null adFormat falls back to
     * "rewarded" here only, while the narrowing below uses the raw value.
     */
    private val configAccessor = RicConfig(config, adFormat ?: "rewarded")

    /**
     * Starts as an empty object, so when the format key is absent every opt lookup below returns
     * null instead of failing.
     */
    var config: JSONObject? = JSONObject()

    private lateinit var biddingInfoObj: RefGenericConfigAdNetworksDetails
    private lateinit var biddingDataObj: RefGenericConfigAdNetworksDetails
    private lateinit var mediaLoadInfoRef: RefGenericConfigAdNetworksDetails
    private lateinit var mediaLoadDataRef: RefGenericConfigAdNetworksDetails
    private lateinit var textDataRef: RefGenericConfigAdNetworksDetails

    private lateinit var nativeDataRef: RefGenericConfigAdNetworksDetails
    private lateinit var showLoadRef: RefGenericConfigAdNetworksDetails
    private lateinit var weakRefObj: RefGenericConfigAdNetworksDetails

    private lateinit var expirationObj: RefGenericConfigAdNetworksDetails
    private lateinit var rewardJsonRef: RefJsonConfigAdNetworksDetails


    init {
        if (config != null) {
            // Replaces the default only when the format key exists; with adFormat "interstitial"
            // and JSON holding {"interstitial": {...}}, config becomes the inner object.
            if (config.has(adFormat)) {
                this.config = config.optJSONObject(adFormat)
            }
        }
        // Runs after config is chosen so every builder reads the narrowed section.
        initAll()
    }

    /**
     * These three lookups bypass the narrowed config and go through configAccessor.
     */
    override fun getPreRiMd() = configAccessor.getPreRiMd()
    override fun getLMd() = configAccessor.getLMd()
    override fun getRiMd() = configAccessor.getRiMd()

    private fun initBiddingDataObj() {
        biddingDataObj =  RefGenericConfigAdNetworksDetails(config?.optJSONObject("b_d_obj"),
            7,0, 0, null)
    }

    private fun initBiddingInfoObj() {
        biddingInfoObj = RefGenericConfigAdNetworksDetails(config?.optJSONObject("b_i_obj"),
            3,0, 0,  null)
    }

    private fun initTextDataObj() {
        textDataRef = RefGenericConfigAdNetworksDetails(config?.optJSONObject("b_t_d_c"),
            30,50, 3, null)
    }

    private fun initExpirationObj() {
        expirationObj = RefGenericConfigAdNetworksDetails(config?.optJSONObject("exp_obj"),
            3,0, 0, null)
    }

    private fun initMediaLoadDataObj() {
        mediaLoadDataRef = RefGenericConfigAdNetworksDetails(config?.optJSONObject("l_b_d_obj"),
            5,0, 0, null)
    }

    private fun initMediaLoadInfoObj() {
        mediaLoadInfoRef = RefGenericConfigAdNetworksDetails(config?.optJSONObject("l_b_i_obj"),
            5,0, 0, null)
    }

    private fun initNativeDataObj() {
        nativeDataRef = RefGenericConfigAdNetworksDetails(config?.optJSONObject("n_d_obj"),
            6,0, 0, null)
    }


    open fun initAll() {
        initBiddingInfoObj()
        initBiddingDataObj()
        initMediaLoadInfoObj()
        initMediaLoadDataObj()
        initTextDataObj()
        initNativeDataObj()
        initShowLoadObj()
        initWeakRefObj()
        initExpirationObj()
        initRewardJsonObj()
    }

    private fun initRewardJsonObj() {
        rewardJsonRef = RefJsonConfigAdNetworksDetails(config?.optJSONObject("rv_j_d"))
    }

    fun getBiddingInfoObj(): RefGenericConfigAdNetworksDetails {
        return biddingInfoObj
    }

    fun getBiddingDataObj(): RefGenericConfigAdNetworksDetails {
        return biddingDataObj
    }

    fun getExpirationObj(): RefGenericConfigAdNetworksDetails {
        return expirationObj
    }

    fun getWeakRefObj(): RefGenericConfigAdNetworksDetails {
        return weakRefObj
    }

    private fun initShowLoadObj() {
        showLoadRef = RefGenericConfigAdNetworksDetails(config?.optJSONObject("s_l_obj"),
            7,0, 0, null)
    }

    private fun initWeakRefObj() {
        weakRefObj = RefGenericConfigAdNetworksDetails(config?.optJSONObject("wr_obj"),
            0, 0, 0, null)

    }
}
