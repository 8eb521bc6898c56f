/*
 * Groups the values a player is built from into one data class, so equality, hashing and copy
 * cover every field, and only four fields lack defaults.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.DispatcherProvider
import unnamed.bo0
import unnamed.un0

/**
 * reflectionId is the only var, so reassigning it after construction changes this object's equals
 * and hashCode results.
 */
data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdDataType = AdDataType.UNKNOWN,
    val coroutineScope: bo0,
    var reflectionId: ReflectionId,
    val playerExtractorDispatcher: un0 = DispatcherProvider.ioDispatcher(),
    val callbackDispatcher: un0 = DispatcherProvider.callbackDispatcher(),
    val sharedPrefKeyForStats: String? = null,
    val playerConfigOwner: PlayerConfigOwner = PlayerConfigOwner.AD,
    val dynamicPollerParams: PollerConfig? = null
)
