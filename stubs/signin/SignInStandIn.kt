// Stand-in for the publisher's sign-in server (not part of the app): an OAuth 2 server over HTTPS on
// 127.0.0.1 (JDK com.sun.net.httpserver, a self-signed certificate for 127.0.0.1 made with the JDK's
// keytool; AppAuth only talks HTTPS). It serves what the app calls on its sign-in host:
//   /oauth2/authorize  a login form; a known user's e-mail and password redirect to the app's
//                      redirect URI with a code (PKCE), anyone else with error=access_denied;
//                      prompt=none answers from the session cookie or with error=login_required
//   /oauth2/token      authorization_code and refresh_token grants
//   /logout            ends the session and redirects to its `service` URI
//   /api/user/byToken  the user of a bearer access token
// Users are the ones the caller adds with [SignInStandIn.addUser]; codes, tokens and sessions live
// in memory for one run. Clients trust it through [trustStore] (a PKCS12 store with its certificate).
package stubs.signin

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import stubs.tls.LoopbackHttps

class SignInStandIn {

    class User(val accountId: String, val email: String, val password: String, val firstName: String?, val lastName: String?)

    private class Grant(val clientId: String, val redirectUri: String, val challenge: String?, val method: String?,
                        val scope: String?, val user: User, val session: String, val expiresAt: Long)

    private class Token(val user: User, val clientId: String, val scope: String?, val session: String, val expiresAt: Long)

    private val users = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, Grant>()
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, Token>()
    private val sessions = ConcurrentHashMap<String, User>()
    private val random = SecureRandom()

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private lateinit var base: String

    /** The PKCS12 store (password [STORE_PASSWORD]) holding the certificate clients must trust. */
    lateinit var trustStore: File
        private set

    fun addUser(user: User) {
        users[user.email.lowercase()] = user
    }

    /** Binds 127.0.0.1 on a free port and returns "https://127.0.0.1:PORT" (no trailing slash). */
    @Synchronized
    fun start(): String {
        server?.let { return base }
        val tls = LoopbackHttps("signin-stand-in", "signin", STORE_PASSWORD)
        trustStore = File(tls.dir, "trust.p12").also { file ->
            val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            trusted.setCertificateEntry("signin", tls.keys.getCertificate("signin"))
            file.outputStream().use { trusted.store(it, STORE_PASSWORD.toCharArray()) }
        }
        val https = tls.server
        https.createContext("/") { exchange -> handle(exchange) }
        base = "https://127.0.0.1:${https.address.port}"
        https.start()
        server = https
        executor = tls.executor
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---------------------------------------------------------------- request handling

    private class Request(exchange: HttpExchange) {
        val method: String = exchange.requestMethod.uppercase()
        val path: String = exchange.requestURI.rawPath.trimEnd('/')
        val query: Map<String, String> = form(exchange.requestURI.rawQuery)
        val body: Map<String, String> = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val authorization: String? = exchange.requestHeaders.getFirst("Authorization")
        val cookies: Map<String, String> = exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(';') }
            .filter { '=' in it }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
    }

    private class Reply(val status: Int, val body: String, val contentType: String, val headers: Map<String, String> = emptyMap())

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(Request(exchange))
        } catch (e: Exception) {
            Reply(500, e.toString(), "text/plain; charset=utf-8")
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.responseHeaders.set("Cache-Control", "no-store")
        reply.headers.forEach { (key, value) -> exchange.responseHeaders.set(key, value) }
        val bytes = reply.body.toByteArray()
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun route(r: Request): Reply = when (r.path) {
        "/oauth2/authorize" -> when (r.method) {
            "GET" -> authorize(r)
            "POST" -> login(r)
            else -> Reply(405, "${r.method} not allowed", "text/plain")
        }
        "/oauth2/token" -> if (r.method == "POST") token(r) else Reply(405, "${r.method} not allowed", "text/plain")
        "/logout" -> logout(r)
        "/api/user/byToken" -> userByToken(r)
        else -> Reply(404, "No route ${r.path}", "text/plain")
    }

    // ---------------------------------------------------------------- authorize

    /** Checks the request's parameters; null when they are fine (errors before a redirect URI is trusted). */
    private fun invalidAuthorizeRequest(q: Map<String, String>): Reply? = when {
        // Any client_id and redirect_uri are accepted, because no clients are registered here. An
        // OAuth server rejects an unknown client or a redirect URI that was not registered for it.
        q["client_id"].isNullOrBlank() -> Reply(400, "Missing client_id", "text/plain")
        q["redirect_uri"].isNullOrBlank() -> Reply(400, "Missing redirect_uri", "text/plain")
        else -> null
    }

    private fun authorize(r: Request): Reply {
        val q = r.query
        invalidAuthorizeRequest(q)?.let { return it }
        if (q["response_type"] != "code") return redirect(q, "error" to "unsupported_response_type")
        if (q["prompt"] == "none") {
            val session = r.cookies[SESSION_COOKIE]
            val user = session?.let { sessions[it] } ?: return redirect(q, "error" to "login_required")
            return redirect(q, "code" to issueCode(q, user, session!!))
        }
        val action = "/oauth2/authorize?" + q.entries.joinToString("&") { (k, v) -> "${enc(k)}=${enc(v)}" }
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Anmelden</title></head><body>" +
            "<form method=\"post\" action=\"${action.replace("&", "&amp;")}\">" +
            "<input type=\"email\" name=\"email\"><input type=\"password\" name=\"password\">" +
            "<button type=\"submit\">Anmelden</button></form></body></html>"
        return Reply(200, html, "text/html; charset=utf-8")
    }

    /** The login form: a known user with the right password gets a code and a session, anyone else is refused. */
    private fun login(r: Request): Reply {
        val q = r.query
        invalidAuthorizeRequest(q)?.let { return it }
        val user = users[r.body["email"].orEmpty().lowercase()]?.takeIf { it.password == r.body["password"] }
            ?: return redirect(q, "error" to "access_denied", "error_description" to "Unknown e-mail or wrong password")
        val session = randomToken()
        sessions[session] = user
        return redirect(q, "code" to issueCode(q, user, session),
            cookie = "$SESSION_COOKIE=$session; Path=/; Secure; HttpOnly")
    }

    private fun issueCode(q: Map<String, String>, user: User, session: String): String {
        val code = randomToken()
        codes[code] = Grant(q["client_id"]!!, q["redirect_uri"]!!, q["code_challenge"], q["code_challenge_method"],
            q["scope"], user, session, System.currentTimeMillis() + CODE_LIFETIME_MS)
        return code
    }

    private fun redirect(q: Map<String, String>, vararg params: Pair<String, String>, cookie: String? = null): Reply {
        val all = params.toList() + listOfNotNull(q["state"]?.let { "state" to it })
        val target = q["redirect_uri"]!!
        val location = target + (if ('?' in target) "&" else "?") + all.joinToString("&") { (k, v) -> "${enc(k)}=${enc(v)}" }
        return Reply(302, "", "text/plain", listOfNotNull("Location" to location, cookie?.let { "Set-Cookie" to it }).toMap())
    }

    // ---------------------------------------------------------------- token

    private fun token(r: Request): Reply {
        val p = r.body
        val basic = r.authorization?.takeIf { it.startsWith("Basic ", ignoreCase = true) }?.let {
            String(Base64.getDecoder().decode(it.substring(6).trim())).substringBefore(':').let(::dec)
        }
        // Only the client id is read from Basic credentials, and the secret after ':' is never
        // checked. An OAuth server that accepts Basic client authentication verifies that secret.
        val clientId = basic ?: p["client_id"] ?: return tokenError(401, "invalid_client", "No client authentication")
        return when (p["grant_type"]) {
            "authorization_code" -> {
                val grant = p["code"]?.let { codes.remove(it) } ?: return tokenError(400, "invalid_grant", "Unknown or used code")
                when {
                    grant.expiresAt < System.currentTimeMillis() -> tokenError(400, "invalid_grant", "Code expired")
                    grant.clientId != clientId -> tokenError(400, "invalid_grant", "Code was issued to another client")
                    grant.redirectUri != p["redirect_uri"] -> tokenError(400, "invalid_grant", "redirect_uri does not match")
                    !pkceMatches(grant, p["code_verifier"]) -> tokenError(400, "invalid_grant", "code_verifier does not match")
                    else -> issueTokens(grant.user, clientId, grant.scope, grant.session)
                }
            }
            "refresh_token" -> {
                val old = p["refresh_token"]?.let { refreshTokens.remove(it) }
                    ?: return tokenError(400, "invalid_grant", "Unknown refresh token")
                if (old.clientId != clientId) return tokenError(400, "invalid_grant", "Token was issued to another client")
                issueTokens(old.user, clientId, old.scope, old.session)
            }
            else -> tokenError(400, "unsupported_grant_type", "grant_type ${p["grant_type"]} is not supported")
        }
    }

    private fun pkceMatches(grant: Grant, verifier: String?): Boolean {
        val challenge = grant.challenge ?: return true
        verifier ?: return false
        val computed = when (grant.method ?: "plain") {
            "S256" -> Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
            "plain" -> verifier
            else -> return false
        }
        return computed == challenge
    }

    private fun issueTokens(user: User, clientId: String, scope: String?, session: String): Reply {
        val access = randomToken()
        val refresh = randomToken()
        val expiresAt = System.currentTimeMillis() + ACCESS_LIFETIME_S * 1000
        accessTokens[access] = Token(user, clientId, scope, session, expiresAt)
        refreshTokens[refresh] = Token(user, clientId, scope, session, Long.MAX_VALUE)
        return json(200, JsonObject().apply {
            addProperty("access_token", access)
            addProperty("token_type", "Bearer")
            addProperty("expires_in", ACCESS_LIFETIME_S)
            addProperty("refresh_token", refresh)
            scope?.let { addProperty("scope", it) }
        })
    }

    private fun tokenError(status: Int, error: String, description: String) = json(status, JsonObject().apply {
        addProperty("error", error)
        addProperty("error_description", description)
    })

    // ---------------------------------------------------------------- logout, user

    /** Ends the browser's session (and the tokens issued in it), then returns to the `service` URI. */
    private fun logout(r: Request): Reply {
        r.cookies[SESSION_COOKIE]?.let { session ->
            sessions.remove(session)
            accessTokens.values.removeIf { it.session == session }
            refreshTokens.values.removeIf { it.session == session }
        }
        val clear = "Set-Cookie" to "$SESSION_COOKIE=; Path=/; Max-Age=0; Secure; HttpOnly"
        val service = r.query["service"]
            ?: return Reply(200, "<!DOCTYPE html><html><body>Abgemeldet</body></html>", "text/html; charset=utf-8", mapOf(clear))
        return Reply(302, "", "text/plain", mapOf("Location" to service, clear))
    }

    private fun userByToken(r: Request): Reply {
        val bearer = r.authorization?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val token = bearer?.let { accessTokens[it] }?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: return json(401, JsonObject().apply { addProperty("error", "invalid_token") })
        return json(200, JsonObject().apply {
            addProperty("accountId", token.user.accountId)
            addProperty("email", token.user.email)
            addProperty("firstName", token.user.firstName)
            addProperty("lastName", token.user.lastName)
        })
    }

    // ---------------------------------------------------------------- helpers

    private fun json(status: Int, body: JsonObject) = Reply(status, body.toString(), "application/json; charset=utf-8")

    private fun randomToken() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })

    companion object {
        const val STORE_PASSWORD = "changeit"
        private const val SESSION_COOKIE = "signin_session"
        private const val CODE_LIFETIME_MS = 60_000L
        private const val ACCESS_LIFETIME_S = 3600L

        private fun enc(s: String): String = URLEncoder.encode(s, Charsets.UTF_8)
        private fun dec(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

        private fun form(raw: String?): Map<String, String> = (raw ?: "").split('&')
            .filter { it.isNotEmpty() }
            .associate { dec(it.substringBefore('=')) to dec(if ('=' in it) it.substringAfter('=') else "") }
    }
}
