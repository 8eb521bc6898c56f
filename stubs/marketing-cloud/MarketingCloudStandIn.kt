// Stand-in for the Marketing Cloud server the push / in-app messaging SDK fetches its in-app
// messages from (not part of the app): a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) answering GET /inapp/<application id> with the messages and triggers of
// its data file (stubs/marketing-cloud/data/inapp-messages.json, read at each request) in the
// form the SDK's data event carries them: {"nodes": [{"name": "inAppMessages", "items": [...]},
// {"name": "triggers", "items": [...]}]}. Messages whose endDateUtc has passed are left out, and so
// are the triggers that no longer name a served message. The SDK stand-in (stubs/salesforce)
// reaches it through its server setting (SFMCSdk.setServerUrl).
package stubs.marketingcloud

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant

class MarketingCloudStandIn(private val dataFile: File = File("stubs/marketing-cloud/data/inapp-messages.json")) {
    private var server: HttpServer? = null
    private lateinit var base: String

    /** Binds 127.0.0.1 on a free port and returns "http://127.0.0.1:PORT/". */
    @Synchronized
    fun start(): String {
        server?.let { return base }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        base = "http://127.0.0.1:${http.address.port}/"
        http.start()
        server = http
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val (status, body) = try {
            when {
                path.size != 2 || path[0] != "inapp" -> 404 to error("No route ${exchange.requestURI.path}")
                exchange.requestMethod != "GET" -> 405 to error("${exchange.requestMethod} not allowed")
                else -> 200 to inAppMessages()
            }
        } catch (e: Exception) {
            500 to error(e.toString())
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun inAppMessages(): JsonObject {
        val data = JsonParser.parseString(dataFile.readText()).asJsonObject
        val now = Instant.now()
        val messages = data.getAsJsonArray("inAppMessages").map { it.asJsonObject }.filter { message ->
            message.get("endDateUtc")?.asString?.let { Instant.parse(it).isAfter(now) } ?: true
        }
        val ids = messages.map { it.get("id").asString }.toSet()
        val triggers = data.getAsJsonArray("triggers").map { it.asJsonObject }.filter { trigger ->
            trigger.getAsJsonArray("outcomes").any { it.asJsonObject.get("id").asString in ids }
        }
        return JsonObject().apply {
            add("nodes", JsonArray().apply {
                add(node("inAppMessages", messages))
                add(node("triggers", triggers))
            })
        }
    }

    private fun node(name: String, items: List<JsonObject>) = JsonObject().apply {
        addProperty("name", name)
        add("items", JsonArray().apply { items.forEach { add(it) } })
    }

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }
}
