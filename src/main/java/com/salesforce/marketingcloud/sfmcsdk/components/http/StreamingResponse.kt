package com.salesforce.marketingcloud.sfmcsdk.components.http

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection

/**
 * Represents streaming response. It keeps reference to underlying connection. Closing this object also
 * closes the connection and input stream.
 */
internal class StreamingResponse(
    /**
     * Name of the request
     */
    val requestName: String,
    /**
     * A [Response] instance containing the response headers/statusCode
     */
    val response: Response,

    /**
     * Underlying [InputStream] containing the response body.
     * For a successful connection this falls back to the error stream when the input stream
     * cannot be opened.
     */
    private val inputStream: InputStream?,

    private val closeAction: (() -> Unit)?
) : Closeable {

    /**
     * Each close step has its own try so that a failure closing the stream still runs the close
     * action and the connection is disconnected.
     */
    override fun close() {
        try {
            inputStream?.close()
        } catch (e: Exception) { // Ignored
        }
        try {
            closeAction?.invoke()
        } catch (e: Exception) { // Ignored
        }
    }

    /**
     * Returns the [InputStream] containing the response body.
     */
    fun stream(): InputStream? {
        return inputStream
    }

    companion object {

        fun error(
            requestName: String,
            response: Response,
            connection: HttpURLConnection?
        ): StreamingResponse {
            // No body stream is kept for an error, so stream() returns null; closing only
            // disconnects, and a null connection makes close a no-op.
            return StreamingResponse(requestName, response,
                null) { connection?.disconnect() }
        }

        fun success(
            requestName: String,
            response: Response,
            connection: HttpURLConnection
        ): StreamingResponse {
            // Reading inputStream can throw IOException even on a connection treated as
            // successful; the error stream is tried next, and if that also fails the stream is
            // null.
            val stream = try {
                connection.inputStream
            } catch (e: IOException) {
                try {
                    connection.errorStream
                } catch (e: Exception) {
                    null
                }
            }

            return StreamingResponse(requestName, response,
                stream
            ) { connection.disconnect() }
        }
    }
}
