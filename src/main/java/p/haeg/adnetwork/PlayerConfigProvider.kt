package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType

/**
 * Provider of the Ad Network Player Config by the Ad Network extra data params
 */
internal class PlayerConfigProvider(private val adNetworkParams: MediationAdSession): PlayerConfigSource {

    /**
     * Null until loadDelegate runs; the getters then fall back to default configs.
     */
    private var delegate: PlayerConfigSource? = null

    init {
        loadDelegate()
    }

    /**
     * Returns the [RefPlayerConfigBase] player configuration for the provided [adDataType] and [playerConfigOwner]
     */
    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase {
        // Returns the delegate's config when present, otherwise a new default.
        delegate?.getPlayerConfig(adDataType, playerConfigOwner)?.also { base ->
            return base
        }
        return RefPlayerConfigBase()
    }

    private fun loadDelegate() {
        // A safe cast: if the registry returns null, or an object that is not a
        // PlayerConfigSource, the delegate is null and the getters fall back to defaults.
        delegate = AdSdkRegistry.getInstance().getConfig(adNetworkParams.getMediatorExtraData().getAdSdk(), adNetworkParams.getMediatorExtraData().getAdFormat()) as? PlayerConfigSource
    }

    /**
     * Returns the [AdNetworkConfig6] configuration, or a default one
     */
    override fun getNetworkConfig(): AdNetworkConfig6 {
        return (delegate?.getNetworkConfig() ?: AdNetworkConfig6())
    }

    /**
     * Manually reload the delegate configuration source
     */
    fun reload() {
        // Reads the registry again, so later calls pick up any change in the config for this SDK
        // and format.
        loadDelegate()
    }
}
