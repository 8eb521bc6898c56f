// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): plain HTTP requests over
// HttpURLConnection. Only loopback hosts are contacted; any other host answers as unreachable.
package com.salesforce.marketingcloud.sfmcsdk.components.http

import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

class Request private constructor(val method: String, val url: String, val name: String) {
    class Builder {
        private var method = "GET"
        private var url = ""
        private var name = ""

        fun method(method: String) = apply { this.method = method }
        fun url(url: String) = apply { this.url = url }
        fun name(name: String) = apply { this.name = name }
        fun build() = Request(method, url, name)
    }
}

class Response(val code: Int, val message: String) {
    val isSuccessful: Boolean
        get() = code in 200..299
}

class NetworkManager(private val timeoutMillis: Int = 30_000) {
    internal fun executeSyncStream(request: Request): StreamingResponse {
        val url = URL(request.url)
        if (!InetAddress.getByName(url.host).isLoopbackAddress) {
            return StreamingResponse.error(request.name, Response(-1, "Host not reachable: ${url.host}"), null)
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = request.method
        connection.connectTimeout = timeoutMillis
        connection.readTimeout = timeoutMillis
        val response = Response(connection.responseCode, connection.responseMessage ?: "")
        return if (response.isSuccessful) {
            StreamingResponse.success(request.name, response, connection)
        } else {
            StreamingResponse.error(request.name, response, connection)
        }
    }
}
