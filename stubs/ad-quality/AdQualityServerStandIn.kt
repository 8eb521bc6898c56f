// Stand-in for the ad-quality SDK's servers (not part of the app): an HTTPS server on 127.0.0.1 (JDK
// com.sun.net.httpserver, a self-signed certificate for 127.0.0.1 made with the JDK's keytool, as the SDK
// prefixes every URL with "https:"; clients trust its [AdQualityServerStandIn.socketFactory]). Config routes,
// answered from the files in stubs/ad-quality/data for any publisher key: <key>/bl_ge.txt (the kernel, bl_ge.json,
// its apiUrl pointed at this server's report routes), <key>/sdk_c.json (sdk_c.json, URL-encoded under "json" as
// the SDK decodes it), <key>/abt.js (abt.json) and sdk/v1/sdk.min.js (wrapper.js). Report routes under api/:
// v1/config/filtered-advertisers answers filtered-advertisers.json; every other POST (report, event, init,
// sdkabn, sdkexclude, sdkltv, sdkuan) is kept in [AdQualityServerStandIn.reports] for one run.
// The SDK reaches it through its setting "configUrl" (SdkStorage) and the kernel's apiUrl.
package stubs.adquality

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.URLEncoder
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import stubs.tls.LoopbackHttps

class AdQualityServerStandIn(private val dataDir: File = File("stubs/ad-quality/data")) {

    /** A POST the SDK sent to a report route: its path below api/ and its body. */
    data class Report(val path: String, val body: String)

    /** The reports received, in order. */
    val reports: List<Report> get() = received.toList()

    /** Trusts this server's certificate only. */
    lateinit var socketFactory: SSLSocketFactory
        private set

    private val received = CopyOnWriteArrayList<Report>()
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private lateinit var host: String

    /** Binds 127.0.0.1 on a free port and returns the scheme-relative "//127.0.0.1:PORT/" the SDK's settings take. */
    @Synchronized
    fun start(): String {
        server?.let { return "//$host/" }
        val tls = LoopbackHttps("ad-quality-stand-in", "server", PASSWORD)
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("server", tls.keys.getCertificate("server")) }
        socketFactory = SSLContext.getInstance("TLS").apply {
            init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers, null)
        }.socketFactory
        val https = tls.server
        https.createContext("/") { exchange -> exchange.use { handle(it) } }
        host = "127.0.0.1:${https.address.port}"
        https.start()
        server = https
        executor = tls.executor
        return "//$host/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val (status, answer) = when {
            exchange.requestMethod == "GET" && path == listOf("sdk", "v1", "sdk.min.js") -> 200 to file("wrapper.js")
            exchange.requestMethod == "GET" && path.size == 2 -> when (path[1]) {
                "bl_ge.txt" -> 200 to kernel()
                "sdk_c.json" -> 200 to JsonObject().apply { addProperty("json", URLEncoder.encode(file("sdk_c.json"), "UTF-8")) }.toString()
                "abt.js" -> 200 to file("abt.json")
                else -> 404 to "{\"error\":\"Unknown config ${path[1]}\"}"
            }
            exchange.requestMethod == "POST" && path.firstOrNull() == "api" -> {
                val route = path.drop(1).joinToString("/")
                if (route == "v1/config/filtered-advertisers") 200 to file("filtered-advertisers.json")
                else {
                    received += Report(route, body)
                    200 to "{}"
                }
            }
            else -> 404 to "{\"error\":\"No route ${exchange.requestURI.path}\"}"
        }
        val bytes = answer.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (path.lastOrNull()?.endsWith(".js") == true) "application/javascript" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The kernel with its report routes on this server. */
    private fun kernel(): String =
        JsonParser.parseString(file("bl_ge.json")).asJsonObject.apply { addProperty("apiUrl", "//$host/api/") }.toString()

    private fun file(name: String): String = File(dataDir, name).readText(Charsets.UTF_8)

    companion object {
        private const val PASSWORD = "stand-in"
    }
}
