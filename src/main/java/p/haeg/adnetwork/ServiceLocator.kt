package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal object ServiceLocator {
    @JvmField val instance: ServiceLocator = this

    /**
     * Each reader wraps a fresh config instance. `baseConfig` is cast back to that same type.
     */
    @JvmField val kernelFactory = JsonConfigReader(RemoteConfig())
    @JvmField val kernelService: RemoteConfig = kernelFactory.baseConfig as RemoteConfig


    @JvmField val sdkConfigFactory = JsonConfigReader(SdkConfigStore())
    @JvmField val sdkConfigStore: SdkConfigStore = sdkConfigFactory.baseConfig as SdkConfigStore


    @JvmField val abTestFactory = JsonConfigReader(AbTestConfig())
    @JvmField val abTestConfig: AbTestConfig = abTestFactory.baseConfig as AbTestConfig


    @JvmField val extraConfigFactory = JsonConfigReader(AdvFilterConfig())
    @JvmField val extraConfig: AdvFilterConfig = extraConfigFactory.baseConfig as AdvFilterConfig


    @JvmField val wrapperJsManager: WrapperJsManager = WrapperJsManager()


    /** The SDK config's reader (sdk_c.json: per-network settings, wrapper settings, rates). */
    @JvmField val etFactory = sdkConfigFactory

    fun getKernelService(): RemoteConfig = kernelService

    fun getKernelFactory(): JsonConfigReader = kernelFactory

    fun getRemoteConfig(): JsonConfigReader = kernelFactory

    fun getEtFactory(): JsonConfigReader = etFactory

    /**
     * The SDK's settings (the configs' download delays) stand in the SDK config, as the wrapper's
     * do.
     */
    fun getSettings(): JsonConfigReader = etFactory

    /** The A/B test config's reader (abt.js: test id and group, next request time). */
    fun getYFactory(): JsonConfigReader = abTestFactory

    /**
     * The A/B test config itself: its feature section (b.f, getCdnConfig) and whether the test
     * copies the publisher's settings.
     */
    fun getConfigService(): AbTestConfig = abTestConfig

    fun getCdnService(): AbTestConfig = abTestConfig

    fun initialize(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: ConfigCallback
    ) {
        // Saving the SDK config runs on the service dispatcher. Sync starts only when that job
        // completes.
        AppScopeProvider.defaultScope.launch(serviceCoroutineDispatcher) {
            sdkConfigStore.saveData(null)
        }.invokeOnCompletion {
            synchronizeConfigCoroutines(
                serviceCoroutineDispatcher,
                callbackCoroutineDispatcher,
                ahCallback,
                kernelService,
                sdkConfigStore,
                wrapperJsManager,
                abTestConfig,
                extraConfig
            )
        }
    }


}
