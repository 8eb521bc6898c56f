/*
 * Holds three optional timeouts in milliseconds, where null means unset and a non-null value must
 * be positive. The constructor passes each argument through the public setters, so construction
 * and later updates share validateTimeout. Equality and hashCode both compare all three values.
 */
package unnamed

import kotlin.reflect.typeOf

class TimeoutConfig(
    requestTimeoutMillis: Long? = null,
    connectTimeoutMillis: Long? = null,
    socketTimeoutMillis: Long? = null
) {
    /**
     * The 0L starting values never last, because init replaces each one straight away.
     */
    private var requestTimeoutMillis: Long? = 0L
    private var connectTimeoutMillis: Long? = 0L
    private var socketTimeoutMillis: Long? = 0L

    init {
        setRequestTimeoutMillis(requestTimeoutMillis)
        setConnectTimeoutMillis(connectTimeoutMillis)
        setSocketTimeoutMillis(socketTimeoutMillis)
    }

    /**
     * For example, 1000 and null pass through unchanged, while 0 or -5 are reported through
     * illegalArgument; if that call returns, the stored value is null.
     */
    private fun validateTimeout(timeout: Long?): Long? {
        if ((timeout != null && timeout <= 0L)) {
            ErrorHandler.illegalArgument(
                "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
            )
            return null
        }
        return timeout
    }
    fun getConnectTimeoutMillis(): Long? = connectTimeoutMillis

    fun getRequestTimeoutMillis(): Long? = requestTimeoutMillis

    fun getSocketTimeoutMillis(): Long? = this.socketTimeoutMillis

    fun setConnectTimeoutMillis(value: Long?) {
        this.connectTimeoutMillis = validateTimeout(value)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        val that = other as TimeoutConfig
        if (this.requestTimeoutMillis != that.requestTimeoutMillis) return false
        if (this.connectTimeoutMillis != that.connectTimeoutMillis) return false
        if (this.getSocketTimeoutMillis() != that.getSocketTimeoutMillis()) return false
        return true
    }

    fun setRequestTimeoutMillis(value: Long?) {
        this.requestTimeoutMillis = validateTimeout(value)
    }

    fun setSocketTimeoutMillis(value: Long?) {
        this.socketTimeoutMillis = validateTimeout(value)
    }

    override fun hashCode(): Int {
        // A null timeout contributes 0, and each further field is folded in as 31 times the
        // running result plus its hash.
        var result = requestTimeoutMillis?.hashCode() ?: 0
        result = 31 * result + (this.connectTimeoutMillis?.hashCode() ?: 0)
        result = 31 * result + (this.getSocketTimeoutMillis()?.hashCode() ?: 0)
        return result
    }

    companion object {
        // Typed key for this configuration; the Kotlin type is left out where it cannot be resolved.
        private val key: dj<TimeoutConfig> = dj(
            "TimeoutConfiguration",
            oh5(
                TimeoutConfig::class,
                try {
                    typeOf<TimeoutConfig>()
                } catch (e: Throwable) {
                    null
                }
            )
        )
    }
}
