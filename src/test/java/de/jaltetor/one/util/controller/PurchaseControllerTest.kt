package de.jaltetor.one.util.controller

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import android.content.Intent
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.presentation.auth.OAuthConfig
import com.prirador.shared.presentation.auth.OAuthControllerImpl
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import net.openid.appauth.AuthorizationService
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubs.gateway.GatewayStandIn

/**
 * A Play purchase counts once the gateway has validated its token; the access level is the one
 * the gateway answers with.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseControllerTest {
    private val gateway = GatewayStandIn()

    @After
    fun tearDown() {
        gateway.stop()
        stopKoin()
    }

    @Test
    fun purchaseIsValidatedByTheGateway() {
        // appModule (not in the build yet) binds the OAuth controller the repositories need.
        loadKoinModules(module {
            single<OAuthController> {
                OAuthControllerImpl(
                    AuthorizationService(androidContext()),
                    OAuthConfig("client", "app:/redirect", "logout", "http://127.0.0.1:1", "http://127.0.0.1:1"),
                    { "" }, { null }, {}, { Intent() }, {}, { false }, { false }, { null }, { null },
                )
            }
        })
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        preferences.stageUrl = gateway.start()
        gateway.accessLevel = 3
        val controller = PurchaseController(koin.get(), koin.get(), koin.get(), koin.get(), preferences)
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"de.jaltetor.one","productId":"digitalpass",
                "purchaseState":0,"purchaseToken":"token-1","acknowledged":false}""",
            "signature"
        )

        val result = runBlocking {
            val first = async { controller.onBillingFlowResult.filterNotNull().first() }
            yield()
            controller.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                listOf(purchase)
            )
            withTimeout(10_000) { first.await() }
        }

        assertEquals(PurchaseController.BillingFlowResult.Success, result)
        assertEquals("token-1", gateway.validatedPurchases.single()["token"])
        assertEquals("digitalpass", gateway.validatedPurchases.single()["subscription-id"])
        assertEquals(3, preferences.accessLevel)
    }
}
