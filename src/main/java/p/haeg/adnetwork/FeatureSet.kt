/*
 * Builds and runs the monitoring features for one ad presentation. The init block adds up to five
 * features in a fixed order, registers their event data on the bus, and then starts a collector in
 * the app-wide default scope. Each feature gets a callback that appends its class name to
 * finishedFeatures. FeatureCollector compares that list with the feature count, posts the all-done
 * event, and cancels the job. release tears everything down and leaves features and params null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAdFlow
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdFlow
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FeatureSet(featuresParams: FeaturesParams?) {

    var params: FeaturesParams? = featuresParams
    /**
     * Becomes null after release. The find methods then return null, and FeatureCollector returns
     * without posting.
     */
    var features: ArrayList<AdActionController>? = ArrayList()

    /**
     * Holds a list rather than a set, so a feature that reports twice is counted twice toward the
     * total.
     */
    private val finishedFeatures = MutableStateFlow<List<String>>(ArrayList())
    private var featureJob: Job? = null

    init {
        addAbNormalFlow()
        addLtvFlow()
        addEventsFeature()
        addFormatFeature()
        addClickThresholdFlow()

        // Must follow every add call, since only features already in the list get their event data
        // filled and registered.
        startFeatures()
        launchFinishCollector()
    }

    fun markFeatureDone(featureName: String) {
        // Assigns a new list, which is never equal to the old one, so the StateFlow emits every
        // completion. With one prior name, the result is two names.
        finishedFeatures.value = finishedFeatures.value + featureName
    }

    /**
     * Returns null when no FullscreenAdTimeLimit feature exists, and does nothing in that case.
     */
    fun finishIfNeeded(): Unit? = findAdFeature()?.startTimeLimit()

    private fun launchFinishCollector() {
        featureJob = AppScopeProvider.instance.defaultScope
            .launch {
                // Runs in the app scope, not the session scope, so the job ends only through
                // cancelJob. That happens from FeatureCollector or from release.
                finishedFeatures.collect(FeatureCollector(this@FeatureSet, this))
            }
    }
    fun hasAdFeature(): Boolean = findAdFeature() != null

    /**
     * Matches on type, so it can find either format controller. It returns the first match.
     */
    fun findAdFeature(): FullscreenAdTimeLimit? = features?.filterIsInstance<FullscreenAdTimeLimit>()?.getOrNull(0)

    fun findEventsFeature(): PlayerMuterWrapper? = features?.filterIsInstance<PlayerMuterWrapper>()?.getOrNull(0)

    fun stopEvents(): Unit? = findEventsFeature()?.stop()

    fun release() {
        // Cancelled first so the collector cannot post the all-done event while features are being
        // stopped.
        cancelJob()
        features?.forEach {
            params?.eventBus?.unregisterAll(it.getEventsData())
            it.getEventsData().clear()
            it.stop()
        }
        features?.clear()
        features = null
        params?.release()
        params = null
    }

    fun cancelJob() {
        featureJob?.cancel()
        featureJob = null
    }

    private fun addAbNormalFlow() {
        params?.let {
            AbNormalAdFlow(it.presentationAdFormat)
                .create { markFeatureDone(AbNormalAdFlow::class.java.simpleName) }
                ?.let { f -> features?.add(f) }
        }
    }

    private fun addClickThresholdFlow() {
        params?.let {
            ClickThresholdFlow(
                it.eventBus,
                it.coroutineScope,
                it.mediationSdk,
                it.adSdk,
                it.presentationAdFormat,
                it.displayActivityClassNameList,
                it.foregroundClosable
            )
                .create { markFeatureDone(ClickThresholdFlow::class.java.simpleName) }
                ?.let { f -> features?.add(f) }
        }
    }

    private fun startFeatures() {
        features?.forEach { feature ->
            feature.fillEventsData()
            feature.monitorFilters()
            params?.eventBus?.registerAll(feature.getEventsData())
        }
    }

    private fun addFormatFeature() {
        params?.let {
            // Only INTERSTITIAL and REWARDED get a format feature. Any other format adds nothing
            // here, which lowers the expected count.
            when (it.presentationAdFormat) {
                AdFormat.INTERSTITIAL -> InterstitialAdapter3(
                    it.eventBus,
                    it.coroutineScope,
                    it.mediationSdk,
                    it.adSdk,
                    it.displayActivityClassNameList,
                    it.foregroundClosable
                )
                AdFormat.REWARDED -> RewardedAdController(
                    it.eventBus,
                    it.coroutineScope,
                    it.mediationSdk,
                    it.adSdk,
                    it.displayActivityClassNameList,
                    it.adUnitId,
                    it.foregroundClosable
                )
                else -> null
            }?.create { markFeatureDone(FullscreenAdTimeLimit::class.java.simpleName) }
                ?.let { f -> features?.add(f) }
        }
    }

    private fun addLtvFlow() {
        // Unlike the other adders, this runs even when params is null, passing a null format.
        LtvAdFlow(params?.presentationAdFormat)
            .create { markFeatureDone(LtvAdFlow::class.java.simpleName) }
            ?.let { features?.add(it) }
    }

    private fun addEventsFeature() {
        params?.let {
            PlayerMuterWrapper(it.coroutineScope, it.eventBus, it.playerMuter)
                .create { markFeatureDone(PlayerMuterWrapper::class.java.simpleName) }
                ?.let { f -> features?.add(f) }
        }
    }
}
