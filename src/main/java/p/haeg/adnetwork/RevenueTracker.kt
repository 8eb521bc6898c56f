/*
 * Keeps the latest revenue data for one ad and compares it with the configured high-CPM limit for
 * its format and network. Construction subscribes to revenue-extracted events, and release
 * unsubscribes and drops both the bus and the data. Revenue falls back to 1000.0 unless the
 * mediation's precision field passes its check, so revenue without a passing precision counts as
 * high. isOverLimit stores the limit, which reportIncident later posts together with the revenue.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdSdk.ADMOB
import com.mibefen.sdk.engine.AdSdk.APPLOVIN
import com.mibefen.sdk.engine.AdSdk.GAM
import com.mibefen.sdk.engine.AdSdk.IRONSOURCE
import com.mibefen.sdk.engine.AdSdk.LEVELPLAY
import com.mibefen.sdk.engine.AdSdk.MAX
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmLimit
import org.json.JSONObject
import p.haeg.adnetwork.EventType.ON_HIGH_CPM_INCIDENT
import p.haeg.adnetwork.EventType.ON_REVENUE_EXTRACTED
import unnamed.ny4

class RevenueTracker(
    var eventBus: EventBus?,
    val adFormat: AdFormat,
    val mediation: AdSdk,
    val adNetwork: AdSdk,
    var revenueData: JSONObject? = null
) {
    private val defaultRevenue: Double = 1000.0
    private var highCpmLimit: HighCpmLimit? = null

    init {
        eventBus?.register(ON_REVENUE_EXTRACTED, ::updateRevenueData)
    }

    data class HighCpmIncidentInfo(
        val timeout: Long,
        val revenue: Double? = 0.0,
        val highCpmLimit: Double? = 0.0,
        val currency: String? = "USD"
    )

    /**
     * The fallback also covers mediations outside the six listed and precise data with no revenue
     * key. For example, AdMob data whose precision passes and whose revenue is 0.4 gives 0.4; the
     * same data without revenue gives 1000.0.
     */
    private fun getRevenue(): Double {
        val data = revenueData ?: return defaultRevenue
        when (mediation) {
            ADMOB, GAM -> if (PrecisionChecker.isPrecise(
                    data.optString(
                        "precision"
                    )
                )
            ) {
                return data.optDouble("revenue", defaultRevenue)
            }

            MAX,
            APPLOVIN -> if (ny4.M1(
                    data.optString("revenuePrecision"),
                    "exact"
                )
            ) {
                return data.optDouble("revenue", defaultRevenue)
            }

            LEVELPLAY, IRONSOURCE -> if (ny4.M1(
                    data.optString("precision"),
                    "BID"
                )
            ) {
                return data.optDouble("revenue", defaultRevenue)
            }

            else -> return defaultRevenue
        }
        return defaultRevenue
    }

    fun release() {
        eventBus?.unregister(ON_REVENUE_EXTRACTED, ::updateRevenueData)
        eventBus = null
        revenueData = null
    }

    /**
     * Over limit means limit <= revenue. With a 2.0 limit and no revenue data, 2.0 <= 1000.0 gives
     * true; a disabled or absent limit gives false.
     */
    fun isOverLimit(): Boolean {
        if (!SdkSettings.instance.highCpmLimits().isEnabled(adFormat, adNetwork)) {
            return false
        }
        highCpmLimit = SdkSettings.instance.highCpmLimits().getLimit(adFormat, adNetwork)
        return highCpmLimit?.let { it.value <= getRevenue() } ?: false
    }

    /**
     * Uses the limit stored by isOverLimit, so a call before it posts a null limit, and a call
     * after release posts nothing. Currency keeps its USD default.
     */
    fun reportIncident(timeout: Long) {
        val info = HighCpmIncidentInfo(timeout, getRevenue(), highCpmLimit?.value)
        eventBus?.post(ON_HIGH_CPM_INCIDENT, info)
    }

    /**
     * A null payload is ignored and the previous data stays.
     */
    private fun updateRevenueData(newRevenueData: JSONObject?) {
        newRevenueData?.let {
            revenueData = newRevenueData
        }
    }
}
