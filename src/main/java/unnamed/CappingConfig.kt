/*
 * Holds capping timing settings, each built by DurationConverter from a float except
 * switchToStayTunedInterval, which defaults to 0. The companion bundles a configuration with a
 * base URL, brand key and device ID into a ConfigSourceCapture.
 */
package unnamed

/**
 * All fields are private, so outside code can build, copy or compare an instance but not read
 * single values.
 */
internal data class CappingConfig(
    private val stopSessionDelay: Long = DurationConverter.convert(1f),
    private val blockingMinDelay: Long = DurationConverter.convert(10f),
    private val helloToPingInterval: Long = DurationConverter.convert(3f),
    private val helloFailureInterval: Long = DurationConverter.convert(1.5f),
    private val pingSuccessInterval: Long = DurationConverter.convert(3f),
    private val pingFailureInterval: Long = DurationConverter.convert(3f),
    private val switchToStayTunedInterval: Long = 0L,
    private val stayTunedSuccessInterval: Long = DurationConverter.convert(3f),
    private val stayTunedFailureInterval: Long = DurationConverter.convert(3f),
) {
    /**
     * Overridden so the text is labelled CappingSDKConfiguration; it lists all nine values in
     * declaration order.
     */
    override fun toString(): String =
        "CappingSDKConfiguration(stopSessionDelay=$stopSessionDelay, blockingMinDelay=$blockingMinDelay, " +
            "helloToPingInterval=$helloToPingInterval, helloFailureInterval=$helloFailureInterval, " +
            "pingSuccessInterval=$pingSuccessInterval, pingFailureInterval=$pingFailureInterval, " +
            "switchToStayTunedInterval=$switchToStayTunedInterval, " +
            "stayTunedSuccessInterval=$stayTunedSuccessInterval, " +
            "stayTunedFailureInterval=$stayTunedFailureInterval)"

    companion object {
        fun createConfigSource(
            cappingSDKConfiguration: CappingConfig,
            baseUrl: String,
            brandKey: String,
            deviceId: String
        ): CappingConfigSource {
            // Arguments are reordered here: deviceId goes before brandKey to match the
            // constructor, and swapping them would mix up two Strings without any compile error.
            return ConfigSourceCapture(
                cappingSDKConfiguration,
                baseUrl,
                deviceId,
                brandKey
            )
        }
    }
}
