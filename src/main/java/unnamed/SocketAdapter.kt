/*
 * Abstracts one way of handling TLS sockets. Callers check support and whether a socket matches,
 * then configure its extensions for a hostname and protocols, and read back the selected protocol.
 */
package unnamed

import java.io.IOException
import javax.net.ssl.SSLSocket

interface SocketAdapter {

    fun isSupported(): Boolean

    @Throws(IOException::class, NoSuchMethodException::class)
    fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    @Throws(NoSuchMethodException::class)
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
