/*
 * Gives subclasses a player config. It starts from a default RefPlayerConfigBase and, during
 * construction, replaces it with the one returned by the registered handler for the SDK and
 * format.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

abstract class PlayerConfigHolder(
        playerParams: PlayerParams
) {

    var config: RefPlayerConfigBase = RefPlayerConfigBase()

    init {
        // The default is kept if no handler is found, if the handler is not a PlayerConfigLoader,
        // or if it returns null; any exception is logged and also keeps the default.
        try {
            (AdSdkRegistry.getInstance()
                    .getAdNetworkHandler(playerParams.adSdk, playerParams.adFormat) as? PlayerConfigLoader)?.getPlayerConfig(
                    playerParams.adDataType, playerParams.playerConfigOwner
            )?.also {
                config = it
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
