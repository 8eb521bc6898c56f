/*
 * Configures TLS sockets through the platform's android.net.ssl.SSLSockets support, which is used
 * only on Android at API level 29 or later. buildIfSupported returns an adapter only when that
 * check passes and null otherwise. configureTls prepares the socket and writes the ALPN protocol
 * names into its SSL parameters. getSelectedProtocol later reads back the negotiated protocol.
 */
package unnamed

import android.net.ssl.SSLSockets
import android.os.Build

import java.io.IOException

import javax.net.ssl.SSLSocket

import okhttp3.internal.platform.Platform

internal class AndroidSocketAdapter : SocketAdapter {
    companion object {
        fun buildIfSupported(): SocketAdapter? {
            return if (isSupportedPlatform()) {
                AndroidSocketAdapter()
            } else {
                null
            }
        }

        fun isSupportedPlatform(): Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        SSLSockets.isSupportedSocket(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            // An empty protocol string, meaning none was negotiated, yields null, and so does an
            // UnsupportedOperationException.
            sslSocket.applicationProtocol?.takeUnless { it == "" }
        } catch (_: UnsupportedOperationException) {
            null
        }
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        try {
            SocketPreparer.prepare(sslSocket)
            sslSocket.sslParameters = sslSocket.sslParameters.apply {
                applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from preparing the socket or setting its parameters is
            // rethrown as an IOException, keeping the original as its cause.
            throw IOException("Android internal error", e)
        }
    }

    override fun isSupported(): Boolean = isSupportedPlatform()
}
