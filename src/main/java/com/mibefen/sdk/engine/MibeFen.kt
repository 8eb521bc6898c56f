package com.mibefen.sdk.engine

import android.content.Context
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.ConfigurationStore
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import p.haeg.adnetwork.AdSdkConfig2
import p.haeg.adnetwork.SdkSettings
import p.haeg.adnetwork.SdkStorage

/** The SDK's entry point: set up with the publisher's configuration, then asked about the ads it tracks. */
object MibeFen {
    /**
     * Set by initialize and read through getContext from other threads.
     */
    @Volatile
    private var appContext: Context? = null

    fun initialize(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener? = null
    ) {
        // The application context keeps no activity alive; the passed context is used only when it
        // has none.
        appContext = context.applicationContext ?: context
        // SdkStorage is read from here on (AdSdkConfig2 reads it when first touched)
        SdkStorage.getInstance(context)
        AdSdkConfig2.apiKey = configuration.apiKey
        SdkSettings.setPublisherConfig(configuration)
        // Needs appContext set above; otherwise only the in-memory copy is saved.
        ConfigurationStore.saveConfiguration(configuration)
        // Runs last, once the key, the config and the storage are in place.
        SdkSettings.initialize(System.currentTimeMillis(), listener)
    }

    @JvmStatic
    fun getContext(): Context? = appContext

    fun isInitialized(): Boolean = !SdkSettings.isNotInitialized

    fun getInterstitialState(ad: Any): AdStateResult = SdkSettings.checkAd(ad, AdFormat.INTERSTITIAL).adStateResult

    fun getRewardedState(ad: Any): AdStateResult = SdkSettings.checkAd(ad, AdFormat.REWARDED).adStateResult

    /** The manager a direct (custom) mediation talks to. */
    fun useAsDirectMediation(): AdQualityAdapterManager? = SdkSettings.adapterManagerRef
}
