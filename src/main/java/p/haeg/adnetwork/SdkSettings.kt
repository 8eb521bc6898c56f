/*
 * Holds the SDK's process-wide state in one object: init state, listeners, publisher
 * configuration, flags, per-format switches and the registries of tracked ads. initialize sets the
 * state to Initializing, scans the ad SDKs and starts the service locator with InitResultHandler
 * as its callback. That handler sets the state to succeeded or failed. On a full SUCCESS it also
 * reloads configuration, refreshes the features, drops cached and tracked data and subscribes to
 * app-foreground events, which put the state back to Initializing and wake the config sync. Ad
 * lookups go to the adapter manager when mediation is integrated and to the local registry
 * otherwise, while removals go to both.
 */
package p.haeg.adnetwork

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.ConfigurationStore
import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdFeature
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmLimitFeature
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.adnetwork.DeviceInfo

object SdkSettings {
    /**
     * Points at the object itself, so Java code can read SdkSettings.instance as a plain static
     * field.
     */
    @JvmField val instance: SdkSettings = this
    private var publisherConfig: AHSdkConfiguration? = null

    /**
     * Stores initialization listener reference provided to the SDK.
     */
    private var initListener: OnMibeFenInitializationCompleteListener? = null

    /**
     * The Rewarded Ad show/hide listener provided to the SDK.
     */
    private var rewardedDisplayListener: AHRewardedAdDisplayListener? = null
    /**
     * One handler instance is passed to ServiceLocator.initialize on every start, including the
     * restarts made from setInitListenerAndStart.
     */
    private val initCallback = InitResultHandler()

    internal val isDebugEnabled: Boolean get() = debugEnabled
    internal val isSdkEnabled: Boolean get() = sdkEnabled
    internal val isResumed: Boolean get() = resumed
    internal val isPaused: Boolean get() = paused
    private var debugEnabled: Boolean = false
    private var sdkEnabled: Boolean = false
    private var resumed: Boolean = false
    private var paused: Boolean = false
    /**
     * True in every state except InitializationSucceeded, so Initializing and InitializationFailed
     * both count as not initialized.
     */
    val isNotInitialized: Boolean get() = initState != InitState.InitializationSucceeded
    var launchCount = 0
        private set
    private var initState: InitState = InitState.NotInitialized
    private val assignedAds = AdInstanceRegistry<AdHolder>()
    /**
     * Evaluated once on first read. Changes made later to the debug flag or to the stored
     * "exp_sample" value (0.0 when unset) have no effect, and it is always false while debug is on
     * at that moment.
     */
    val isSingleRateMode: Boolean by lazy { !isDebugEnabled && AdUtils.rollChance(SdkStorage.instance.getFloat("exp_sample", 0.0f)) }
    /**
     * A var so setAdapterManager can swap it out; every method below reads whichever manager is
     * current at call time.
     */
    private var adapterManager = AdQualityAdapterManager()
    internal val clickThresholdFeature by lazy { ClickThresholdFeature() }
    internal val highCpmTimeLimitFeature by lazy { HighCpmLimitFeature() }
    private val adNetworkProtocol = HashMap<AdSdk, AdQualityAdNetworkProtocol>()
    private val eventSender = EventBus(AppScopeProvider.defaultScope)
    /**
     * Interstitial and rewarded start disabled. Other formats have no entry and read as false
     * until setFormatEnabled adds them.
     */
    private val formatEnabled: MutableMap<AdFormat, Boolean> by lazy {
        mutableMapOf(
            AdFormat.INTERSTITIAL to false,
            AdFormat.REWARDED to false
        )
    }
    internal val secondaryFeature by lazy { TimeoutConfigProvider() }

    /**
     * Built once and read-only: interstitial gets 20 and rewarded 40, each with no extra entries.
     * setFormatEnabled does not change this map.
     */
    internal val timeLimits: Map<AdFormat, TimeLimitConfig> by lazy {
        mapOf<AdFormat, TimeLimitConfig>(
            AdFormat.INTERSTITIAL to TimeLimitConfig(AdFormat.INTERSTITIAL).appendConfig(20, emptyArray()),
            AdFormat.REWARDED to TimeLimitConfig(AdFormat.REWARDED).appendConfig(40, emptyArray())
        )
    }
    /**
     * Each uncaught throwable is wrapped in a new Exception before it is reported. onReset reports
     * saved crashes and is also called after each full SUCCESS.
     */
    private val errorHandler = object : UncaughtHandler.Listener {
        override fun onError(exception: Throwable) {
            ErrorReporter.INSTANCE.handleException(Exception(exception))
        }

        override fun onReset() {
            ErrorReporter.INSTANCE.reportSavedCrashes(null)
        }
    }

    class InitResultHandler : ConfigCallback {
        override fun onInitResult(result: SyncStatus?) {
            // A null result is ignored. Any non-null result, even one with no branch below, marks
            // the config as started.
            result?.let {
                AdSdkConfig2.markStarted()
                when (it) {
                    SyncStatus.SUCCESS -> {
                        // The state becomes succeeded before anything else, so code running during
                        // the steps below already sees the SDK as initialized.
                        init()
                        loadConfiguration()
                        // Runs after loadConfiguration, so the kernel's JSON flag replaces any
                        // debug value that setPublisherConfig set earlier.
                        loadDebugFlag()
                        refreshTimeLimits()
                        // The ad networks are registered again with the config's sections, at once
                        // on this thread, so their status is set before the listener is posted.
                        AdSdkScanner.scan(Dispatchers.Unconfined)
                        Handler(Looper.getMainLooper()).post { notifyInitSuccess() }
                        // Reflection and JSON lookup caches are reset and every tracked ad
                        // reference is dropped, so nothing analyzed before this success is kept.
                        releaseResources()
                        clearAdReferences()
                        errorHandler.onReset()
                        RequestManager.getInstance().cancelAllRequests()
                        AbnormalAdManager.sendData(DeviceInfo.getWorkerContext())
                        AdUtils.runSafely { sendPimpEventIfNeeded() }

                        // Registered only on a full SUCCESS, so coming back to the foreground
                        // restarts initialization only after at least one such result.
                        eventSender.register(
                            EventType.APP_ON_FOREGROUND,
                            SdkSettings::reloadInternalResourcesIfWasInBackground
                        )
                    }

                    // A periodic success only sets the state and drops ad references. It does not
                    // reload config, notify the listener or resubscribe.
                    SyncStatus.SUCCESS_PERIODIC -> {
                        initState = InitState.InitializationSucceeded
                        clearAdReferences()
                    }

                    // On failure the listener is released without being called.
                    SyncStatus.FAILURE_AND_STOP -> {
                        initState = InitState.InitializationFailed
                        AdUtils.runSafely { onInitFailed() }
                    }

                    else -> {}
                }
            }
        }

        private fun init() {
            ForegroundActivityManager.initialize()
            initState = InitState.InitializationSucceeded
        }

        // With direct mediation the listener is told of success once, then released
        private fun notifyInitSuccess() {
            // Without mediation integrated, the listener is kept and not called here.
            if (adapterManagerRef.isMediationIntegrated()) {
                initListenerValue?.onSuccess()
                setInitListener(null)
            }
        }

        private fun onInitFailed() {
            setInitListener(null)
        }
    }

    /**
     * These accessors only expose the private fields above. publisherConfigValue, configuration
     * and config all return the same value.
     */
    val launchCountValue get() = launchCount
    internal val errorHandlerListener get() = errorHandler
    internal val adRegistryRef get() = assignedAds
    fun getAdRegistry(): AdInstanceRegistry<AdHolder> = assignedAds
    internal val eventSenderRef get() = eventSender
    internal val adapterManagerRef get() = adapterManager
    internal val rewardedListener get() = rewardedDisplayListener
    internal val formatEnabledMap get() = formatEnabled
    internal val timeLimitsMap get() = timeLimits
    internal val adNetworkProtocolMap get() = adNetworkProtocol
    internal val initStateValue get() = initState
    fun getInitializationState(): InitState = initState
    internal val initListenerValue get() = initListener
    internal val publisherConfigValue get() = publisherConfig
    val configuration: AHSdkConfiguration? get() = publisherConfig
    val config: AHSdkConfiguration? get() = publisherConfig
    val isInitialized: Boolean get() = !isNotInitialized
    /**
     * Read from the kernel service on every access rather than cached.
     */
    val isDisabled: Boolean get() = ServiceLocator.instance.kernelService.isKernelDisabled()

    fun initialize(appLaunchTime: Long, initializationListener: OnMibeFenInitializationCompleteListener?) {
        initState = InitState.Initializing
        // The SDK counts as enabled unless the stored "ge_bl_exist" flag is true. When the flag is
        // unset it defaults to false, which leaves the SDK enabled.
        sdkEnabled = !SdkStorage.instance.getBoolean("ge_bl_exist", false)
        setSdkEnabled()
        AdSdkScanner.scan(DeviceInfo.getWorkerContext())
        AdSdkConfig2.initialize()
        // Installs the crash handler on a background executor inside SafeRunnable, so initialize
        // does not wait for it.
        BackgroundExecutor.getInstance().execute(SafeRunnable { installUncaughtHandler() })
        AbnormalAdManager.updateReturnToAppTimestamp(appLaunchTime)
        AppLaunchTracker.onAppLaunch(appLaunchTime)
        // Stores the listener and starts the config service last, after the scan and the launch
        // tracking above.
        setInitListenerAndStart(initializationListener)
    }

    fun setResumed(value: Boolean) {
        resumed = value
    }

    fun setPaused(value: Boolean) {
        paused = value
    }

    fun setInitListener(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
    }

    fun setRewardedDisplayListener(listener: AHRewardedAdDisplayListener?) {
        rewardedDisplayListener = listener
    }

    fun setPublisherConfig(publisherConfig: AHSdkConfiguration) {
        this.publisherConfig = publisherConfig
        // Debug is false when the config has no debug section or its flag is null. loadDebugFlag
        // overwrites this value after a full SUCCESS.
        debugEnabled = publisherConfig.getSdkDebug()?.isDebug ?: false
    }

    fun setAdapterManager(manager: AdQualityAdapterManager) {
        adapterManager = manager
    }

    fun registerAdNetwork(customAdSdk: AdSdk, adQualityAdNetworkProtocol: AdQualityAdNetworkProtocol) {
        // A second registration for the same AdSdk replaces the first. VIBER_EXCHANGE also
        // registers a new ViberExchangeAdNetwork adapter on every call.
        adNetworkProtocol[customAdSdk] = adQualityAdNetworkProtocol
        if (customAdSdk == AdSdk.VIBER_EXCHANGE) {
            AdNetworkRegistry.registerAdapter(ViberExchangeAdNetwork())
        }
    }

    fun setInitListenerAndStart(initializationListener: OnMibeFenInitializationCompleteListener?) {
        setInitListener(initializationListener)
        // Each call initializes the service locator again, with the same shared callback.
        ServiceLocator.initialize(DeviceInfo.getWorkerContext(), DeviceInfo.getBackgroundContext(), initCallback)
    }

    /**
     * Keeps the current config when nothing is saved. Unlike setPublisherConfig, it leaves the
     * debug flag alone.
     */
    private fun loadConfiguration() {
        ConfigurationStore.getSavedConfiguration()?.let {
            publisherConfig = it
        }
    }

    private fun loadDebugFlag() {
        ServiceLocator.getKernelService().getJsonConfig()?.let {
            // optBoolean gives false for a missing key, so debug turns off whenever a JSON config
            // exists without that key.
            debugEnabled = it.optBoolean("e")
        }
    }

    fun setLaunchCount(count: Int) {
        launchCount = count
    }

    fun isFormatEnabled(adFormat: AdFormat): Boolean {
        return formatEnabledMap[adFormat] ?: false
    }

    fun setFormatEnabled(adFormat: AdFormat, enabled: Boolean) {
        // Every toggle refreshes the three features, even when the value has not changed.
        formatEnabledMap[adFormat] = enabled
        refreshTimeLimits()
    }

    // Intentionally does nothing
    fun setSdkEnabled(enable: Boolean = false) {
    }

    private fun reloadInternalResourcesIfWasInBackground(check: Boolean?) {
        // The guard makes a foreground event during Initializing do nothing. In the code shown,
        // only InitResultHandler sets the state back to succeeded.
        if (initState != InitState.Initializing) {
            initState = InitState.Initializing
            if (shouldSkipInit()) {
                ServiceLocator.getKernelService().setUpdated(true)
            }
            ServiceLocator.sdkConfigStore.setAvailable(true)
            // Passes in the listener already stored, so the listener stays the same and only the
            // config sync is woken.
            setInitListenerAndNotify(initListener)
            AdSdkScanner.scan(DeviceInfo.getWorkerContext())
        }
    }

    /**
     * True when the kernel is enabled, the SDK version changed, or there is no saved config. For
     * example, an enabled kernel gives true at once, and checkSdkVersionChanged is then never
     * called.
     */
    internal fun shouldSkipInit(): Boolean {
        val serviceLocator = ServiceLocator
        return with(serviceLocator) {
            !getKernelService().isKernelDisabled()
                    || AdSdkConfig2.checkSdkVersionChanged()
                    || !getKernelService().hasSavedConfig()
        }
    }

    fun getMediationAdapterManager(): AdQualityAdapterManager? {
        // Null unless mediation is integrated, so callers get the manager only in that mode.
        return if (adapterManager.isMediationIntegrated()) adapterManager else null
    }

    /**
     * A null ad is ignored. Banners also leave the lifecycle registry, and every ad is removed
     * from both the adapter manager and the local registry whatever the mediation mode.
     */
    fun removeAd(ad: Any?, adFormat: AdFormat) {
        if (ad == null) {
            return
        }
        if (adFormat == AdFormat.BANNER) {
            AdLifecycleRegistry.unregisterAd(ad)
        }

        adapterManager.removeAd(adFormat, ad)
        assignedAds.removeAd(adFormat, ad)
    }

    fun removeBannerViews(listOfViews: List<ViewGroup>) {
        adapterManager.removeBannerViews(listOfViews)
        assignedAds.removeBannerViews(listOfViews)
    }

    private fun releaseResources() {
        ReflectionHelper.reset()
        JsonFieldReader.reset()
        ObjectSearch.reset()
    }

    private fun clearAdReferences() {
        adapterManager.directMediationAdReferences.clearAll()
        assignedAds.detachAll()
    }

    fun onAdUnitLoaded(adUnitId: String?, adFormat: AdFormat) {
        // A null unit id is ignored. Otherwise the showing is recorded in exactly one place,
        // chosen by the mediation mode.
        adUnitId?.let {
            if (adapterManager.isMediationIntegrated()) {
                adapterManager.directMediationAdReferences.onAdShown(adUnitId, adFormat)
            } else {
                assignedAds.onAdShown(adUnitId, adFormat)
            }
        }
    }

    fun checkAd(ad: Any?, adFormat: AdFormat): AdResult {
        if (ad != null) {
            // Mediation is checked first for any ad type. Without it, a String is treated as an ad
            // unit id and any other object as the ad itself. A null ad gives UNKNOWN.
            return when {
                adapterManager.isMediationIntegrated() -> {
                    adapterManager.directMediationAdReferences.getAdResult(ad, adFormat)
                }
                ad is String -> assignedAds.getAdResultByUnitId(ad, adFormat)
                else -> assignedAds.getAdResult(ad, adFormat)
            }
        }
        return AdResult(AdStateResult.UNKNOWN)
    }

    fun getNotVerifyReason(): DirectMediationAdNotVerifyReason? {
        // Every state maps to a reason except InitializationSucceeded, which gives null.
        return when (initState) {
            InitState.Initializing -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS
            InitState.NotInitialized -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED
            InitState.InitializationFailed -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE
            InitState.InitializationSucceeded -> null
        }
    }

    private fun sendPimpEventIfNeeded() {
        // onReportSent runs right after sendPimpEvent returns. That is before the launched request
        // finishes, and also when sendPimpEvent returns early on the rate check.
        if (AdUtils.isProcessForeground(MibeFen.getContext(), AdSdkConfig2.packageName)) {
            sendPimpEvent()
            PimpReportTracker.onReportSent()
        }
    }

    private fun sendPimpEvent() {
        // Returns early only when both conditions hold. With sdkEnabled true the event is always
        // sent; with it false, the rate check decides.
        if (!sdkEnabled && !Analytics.isRateAllowed(ErrorType.PIMP)) return

        // Runs the request on the background context in the default scope, so the caller does not
        // wait for it.
        AppScopeProvider.defaultScope.launch(DeviceInfo.getBackgroundContext()) {
            executeEndPoint(PimpConfigRequest())
        }
    }

    internal fun refreshTimeLimits() {
        // The two lazy features are created here on first refresh if nothing has read them before.
        secondaryFeature.refresh()
        clickThresholdFeature.refresh()
        highCpmTimeLimitFeature.refresh()
    }

    internal fun setInitListenerAndNotify(listener: OnMibeFenInitializationCompleteListener?) {
        setInitListener(listener)
        // Used when the app returns to the foreground: it stores the listener and then wakes the
        // config sync.
        wakeUpConfigSync()
    }

    internal fun installUncaughtHandler() {
        // Replaces the process-wide default handler with one that reports through errorHandler.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(errorHandler))
    }
}
