package com.prirador.shared

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.ConsentRepository
import com.prirador.shared.network.NetworkFactory
import com.sun.net.httpserver.Headers
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.awaitMainLooper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A gateway request through the App's Koin graph: the base URL and gateway credentials come from
 * PreferencesDataSource, HeaderInterceptor adds the gateway headers, ConsentRepository maps the
 * answer of the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayRequestTest {
    /**
     * Port 0 lets the system choose a free loopback port, which is read back through
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
        GatewayApp.stopGateway()
    }

    @Test
    fun consentPropertiesComeFromTheStoredGatewayWithGatewayHeaders() {
        var requestHeaders: Headers? = null
        server.createContext("/") { exchange ->
            requestHeaders = exchange.requestHeaders
            // 204 with a length of -1 sends no body. Headers are recorded before the response goes
            // out.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()

        // The graph that the app started during the test's start.
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        // The start's remote-config fetch stores the served (blank) gateway credentials; set ours after it.
        assertTrue(awaitMainLooper { preferences.devMenuPin != null })
        preferences.gatewayBasicAuth = "Basic Z2F0ZXdheTpzZWNyZXQ="

        // The consent document of the gateway stand-in (the app's stageUrl), mapped by ConsentRepository.
        val result = runBlocking { koin.get<ConsentRepository>().sourcePointProperties.first() }
        // Any result other than Success fails the test here with a ClassCastException.
        val sourcePoint = (result as Resource.Success).value
        assertEquals(987001, sourcePoint.pmId)
        assertEquals(1234, sourcePoint.accountId)

        // The gateway client adds the gateway headers to every request.
        val client = runBlocking { koin.get<NetworkFactory>().getRetrofit().callFactory() }
        // The request goes to the local server instead of the stored gateway, so only the headers
        // the client itself adds arrive there.
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/v4/status").build()).execute().close()
        // execute returns only after the response, and the handler sends that response after
        // recording the headers, so they are set by this point.
        val headers = requestHeaders!!
        assertEquals("android", headers.getFirst("device"))
        assertEquals("Basic Z2F0ZXdheTpzZWNyZXQ=", headers.getFirst("Authorization"))
        // app-user-id must carry the appId stored in the preferences.
        assertEquals(preferences.appId, headers.getFirst("app-user-id"))
    }
}
