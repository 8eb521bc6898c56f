/*
 * Holds client cache settings with private setters. The companion's configure turns off both
 * redirect kinds and enables retry on connection failure.
 */
package unnamed

class CacheConfigurator : ConfigBase() {
    companion object {
        @JvmStatic
        fun configure(builder: ConfiguredClient.Builder): UnitResult = applyDefaults(builder)

        private fun applyDefaults(
            builder: ConfiguredClient.Builder
        ): UnitResult {
            builder.setFollowRedirects(false)
            builder.setFollowSslRedirects(false)
            builder.setRetryOnConnectionFailure(true)
            // Returning UnitResult.INSTANCE gives configure the shape of an EventHandler from
            // builder to UnitResult.
            return UnitResult.INSTANCE
        }
    }

    var cache: ConfiguredClient? = null; private set
    var initialCapacity: Int = 10; private set
    var configurator: EventHandler<ConfiguredClient.Builder, UnitResult> = BatchPolicy(16); private set
    var keyLock: StreamSocket.Factory? = null; private set
}
