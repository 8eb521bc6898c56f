/*
 * Stores a capping configuration with base URL, device ID and brand key as a CappingConfigSource.
 */
package unnamed

internal class ConfigSourceCapture(
    private val config: CappingConfig,
    private val baseUrl: String,
    private val deviceId: String,
    private val brandKey: String,
) : CappingConfigSource()
