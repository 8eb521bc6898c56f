/*
 * Closes the wrapped socket when the timeout fires, and reports timeouts as SocketTimeoutException
 * with the message "timeout", chained to the cause when one is given. A failed close is logged at
 * WARNING; an AssertionError is logged only when isAndroidAssertion accepts it and is rethrown
 * otherwise.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/**
 * A timeout that closes the socket if it times out.
 */
class SocketCloser(private val socket: Socket) : TimeoutBase() {
    override fun onTimeout() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        } catch (e: AssertionError) {
            if (isAndroidAssertion(e)) {
                logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e)
            } else {
                throw e
            }
        }

    }

    override fun createTimeoutException(cause: IOException?): IOException {
        val socketTimeoutException = SocketTimeoutException("timeout")
        if (cause != null) {
            socketTimeoutException.initCause(cause)
        }
        return socketTimeoutException
    }
}
