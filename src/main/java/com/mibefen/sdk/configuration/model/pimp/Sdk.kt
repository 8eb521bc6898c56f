/*
 * Groups SDK-level metadata for the report: the nested config and debug sections, Unity and SDK
 * versions, a fresh-install flag and a wrapper type that defaults to android-sdk. toJSON writes
 * each property under a key of the same name.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

internal data class Sdk(
    val config: Config,
    val debugInfo: DebugInfo,
    val unityVersion: String,
    val sdkVersion: String,
    val isFreshInstall : Boolean,
    val wrapperType: String = "android-sdk"
) : JsonSerializable {

    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("config", config)
            .put("debugInfo", debugInfo)
            .put("unityVersion", unityVersion)
            .put("sdkVersion", sdkVersion)
            .put("isFreshInstall", isFreshInstall)
            .put("wrapperType", wrapperType)
    }
}
