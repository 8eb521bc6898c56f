package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object ServiceLocator {

    /**
     * Each reader wraps a fresh config instance. `baseConfig` is cast back to that same type.
     */
    val kernelFactory = JsonConfigReader(RemoteConfig())
    val kernelService: RemoteConfig = kernelFactory.baseConfig as RemoteConfig


    val sdkConfigFactory = JsonConfigReader(SdkConfigStore())
    val sdkConfigStore: SdkConfigStore = sdkConfigFactory.baseConfig as SdkConfigStore


    val abTestFactory = JsonConfigReader(AbTestConfig())
    val abTestConfig: AbTestConfig = abTestFactory.baseConfig as AbTestConfig


    val extraConfigFactory = JsonConfigReader(ExtraConfig())
    val extraConfig: ExtraConfig = extraConfigFactory.baseConfig as ExtraConfig


    val wrapperJsManager: WrapperJsManager = WrapperJsManager()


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
            startSync(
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
