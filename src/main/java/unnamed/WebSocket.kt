/*
 * Sends text or binary frames over a socket, closes it with a code or cancels it, and is created
 * by a Factory from a request and a listener.
 */
package unnamed

interface WebSocket {
    fun sendText(text: String): Boolean
    fun sendBinary(bytes: ByteBlock): Boolean
    fun cancel()
    fun close(code: Int, reason: String?): Boolean

    interface Factory {
        fun newWebSocket(request: SocketRequest, listener: SocketListener): WebSocket
    }
}
