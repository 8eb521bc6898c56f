package com.mibefen.sdk.configuration

import android.content.Context
import com.mibefen.sdk.engine.MibeFen

/** Keeps the publisher's last configuration in the SDK's preferences so that it outlives the process. */
object ConfigurationStore {
    /**
     * The file name is stored on the device; renaming it loses configurations saved earlier.
     */
    private const val PREFS = "com_geoedge_storage"

    /** The configuration saved in this process, with its ad formats and time limits, which the prefs do not keep. */
    @Volatile
    private var savedConfiguration: AHSdkConfiguration? = null

    fun saveConfiguration(configuration: AHSdkConfiguration) {
        savedConfiguration = configuration
        // Without a context only the in-memory copy is kept.
        val context = MibeFen.getContext() ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("publisher_api_key", configuration.apiKey)
            .putBoolean("publisher_debug", configuration.getSdkDebug()?.isDebug ?: false)
            .apply()
    }

    fun getSavedConfiguration(): AHSdkConfiguration? {
        // The in-memory copy wins, since it still carries the formats, time limits and mute flag.
        savedConfiguration?.let { return it }
        val prefs = MibeFen.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return null
        val apiKey = prefs.getString("publisher_api_key", null) ?: return null
        // Rebuilt from prefs, so the ad formats, time limits and mute flag are back at their
        // defaults.
        return AHSdkConfiguration(apiKey, AHSdkConfiguration.SdkDebug(prefs.getBoolean("publisher_debug", false)))
    }
}
