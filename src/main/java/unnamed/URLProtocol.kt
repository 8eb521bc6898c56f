/*
 * Represents a URL scheme with its default port, compares protocols by both values, and resolves
 * scheme names to known protocols.
 */
package unnamed

import java.io.Serializable

class URLProtocol(
    val name: String,
    val defaultPort: Int,
) : Serializable {
    /**
     * Every character must be lower case, so names containing digits or symbols such as '+' are
     * rejected as well.
     */
    init {
        name.forEach { c ->
            if (!c.isLowerCase()) Errors.throwIllegalArgumentWithMessage("All characters should be lower case")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is URLProtocol) return false

        if (name != other.name) return false
        if (defaultPort != other.defaultPort) return false

        return true
    }

    /**
     * Combines name and port in the same way as equals, so equal protocols have the same hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultPort.hashCode()
        return result
    }

    override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"

    /**
     * parse lowercases its input first, so parse("HTTPS") returns the 443 instance; unknown names
     * become a new protocol with port 0.
     */
    companion object {
        val HTTP: URLProtocol = URLProtocol("http", 80)
        private val HTTPS: URLProtocol = URLProtocol("https", 443)
        private val WS: URLProtocol = URLProtocol("ws", 80)
        private val WSS: URLProtocol = URLProtocol("wss", 443)
        private val SOCKS: URLProtocol = URLProtocol("socks", 1080)

        /**
         * Known protocols.
         */
        val protocols: Map<String, URLProtocol> = listOf(HTTP, HTTPS, WS, WSS, SOCKS).associateBy { it.name }

        /**
         * Parse a [URLProtocol] by its [name].
         */
        fun parse(name: String): URLProtocol = name.lowercase().let { n -> protocols[n] ?: URLProtocol(n, 0) }
    }
}
