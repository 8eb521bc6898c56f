/*
 * Keeps maps from ad SDK to a rule value of type T for interstitial and rewarded ads. The flow
 * rule resolver builds them during construction, and refresh rebuilds them. Two atomic flags track
 * readiness, and canShow combines four abstract checks that subclasses supply. Other formats get
 * no map, report not ready, and return null from lookups.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdSdk.*
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL
import com.mibefen.sdk.engine.adformat.AdFormat.REWARDED
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AdSdkCache<T> : FlowRulesProvider<T> {

    protected var rewardedSdks: Map<AdSdk, T>? = null
    protected var interstitialSdks: Map<AdSdk, T>? = null
    protected val interstitialReady = AtomicBoolean(false)
    protected val rewardedReady = AtomicBoolean(false)

    init {
        reset()
        initMaps()
    }

    fun getAdForNetwork(adFormat: AdFormat, adNetwork: AdSdk): T? {
        return when (adFormat) {
            INTERSTITIAL -> interstitialSdks?.get(adNetwork)
            REWARDED -> rewardedSdks?.get(adNetwork)
            else -> null
        }
    }

    /**
     * Nineteen SDKs, without MAX or LEVELPLAY, so neither the default list nor the placement list
     * ever includes those two.
     */
    protected fun getAllSdks(): List<AdSdk> = listOf(ADCOLONY,
        ADMOB, APPLOVIN, BID_MACHINE, BIGO_ADS, CHARTBOOST, FACEBOOK, FYBER, GAM, INMOBI, IRONSOURCE,
        MINTEGRAL, MOLOCO, MYTARGET, PANGLE, PREBID, UNITY, VUNGLE, YANDEX)
    protected fun getDefaultSdks(): List<AdSdk> = getAllSdks()
    protected fun getPlacementSdks(): List<AdSdk> = getAllSdks()


    /**
     * Interstitial uses the placement list and every other format uses the default list; both
     * return the full list.
     */
    protected fun getSdksFor(adFormat: AdFormat): List<AdSdk> = when (adFormat) {
        INTERSTITIAL -> getPlacementSdks()
        else -> getDefaultSdks()
    }

    fun isReady(adFormat: AdFormat): Boolean = when (adFormat) {
        INTERSTITIAL -> interstitialReady.get()
        REWARDED -> rewardedReady.get()
        else -> false
    }

    /**
     * Same order as the constructor: reset first, then both maps are replaced as a whole, so a
     * caller holding an earlier map keeps the old one.
     */
    fun refresh() {
        reset()
        initMaps()
    }

    private fun initMaps() {
        interstitialSdks = createSdkMap(INTERSTITIAL)
        rewardedSdks = createSdkMap(REWARDED)
    }

    private fun createSdkMap(adFormat: AdFormat): Map<AdSdk, T>? =
        FlowRulesProvider.FlowRuleResolver.getTestingFlowRule(this, adFormat)

    fun getInterstitialMap(): Map<AdSdk, T>? = interstitialSdks
    fun getRewardedMap(): Map<AdSdk, T>? = rewardedSdks
    /**
     * These return the flag objects themselves, so a caller that sets one changes what isReady
     * reports.
     */
    fun getInterstitialRulesApplied(): AtomicBoolean = interstitialReady
    fun getRewardedRulesApplied(): AtomicBoolean = rewardedReady

    protected abstract fun isSupported(adFormat: AdFormat): Boolean
    protected abstract fun isBlocked(adFormat: AdFormat): Boolean
    protected abstract fun checkNetwork(adFormat: AdFormat, adNetwork: AdSdk): Boolean
    protected abstract fun checkLimits(adFormat: AdFormat, adNetwork: AdSdk): Boolean

    /**
     * Checks run in this order and stop at the first failure, so a blocked format never reaches
     * the network or limit checks.
     */
    fun canShow(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when {
            isBlocked(adFormat) -> false
            !isSupported(adFormat) -> false
            !checkNetwork(adFormat, adNetwork) -> false
            !checkLimits(adFormat, adNetwork) -> false
            else -> true
        }
    }

}
