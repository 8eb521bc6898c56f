package com.prirador.shared

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.ConsentRepository
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * answer. The gateway is a loopback server.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayRequestTest {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun consentPropertiesComeFromTheStoredGatewayWithGatewayHeaders() {
        var requestHeaders: Headers? = null
        server.createContext("/v4/static/data/consent-android.json") { exchange ->
            requestHeaders = exchange.requestHeaders
            val body = """{"accountId":1,"pmId":"12","propertyName":"app.example","propertyNameDebug":"debug.example",
                "propertyId":7,"propertyIdDebug":8,"vendors":[{"name":"v","id":"v1"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()

        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        preferences.stageUrl = "http://127.0.0.1:${server.address.port}/"
        preferences.gatewayBasicAuth = "Basic Z2F0ZXdheTpzZWNyZXQ="

        val result = runBlocking { koin.get<ConsentRepository>().sourcePointProperties.first() }

        val sourcePoint = (result as Resource.Success).value
        assertEquals(12, sourcePoint.pmId)
        assertEquals("app.example", sourcePoint.propertyName)
        assertEquals(0, sourcePoint.pmIdPurAbo)
        assertEquals(listOf("v"), sourcePoint.vendors.map { it.name })
        val headers = requestHeaders!!
        assertEquals("android", headers.getFirst("device"))
        assertEquals("Basic Z2F0ZXdheTpzZWNyZXQ=", headers.getFirst("Authorization"))
        assertEquals(preferences.appId, headers.getFirst("app-user-id"))
    }
}
