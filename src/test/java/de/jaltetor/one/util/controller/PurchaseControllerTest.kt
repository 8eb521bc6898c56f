/*
 * Feeds PurchaseController's Play billing callback a hand-built purchase and checks the result
 * against the test gateway. The gateway is set to answer with access level 3. The controller's
 * result flow is collected before the purchase update arrives. Afterwards the test compares the
 * gateway's record of validated tokens and the access level stored in the preferences.
 */
package de.jaltetor.one.util.controller

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A Play purchase counts once the gateway has validated its token; the access level is the one
 * the gateway answers with.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseControllerTest {
    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun purchaseIsValidatedByTheGateway() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        val gateway = GatewayApp.gateway
        // Preferences must end up with this value, which shows that the stored level came from the
        // gateway's answer.
        gateway.accessLevel = 3
        val controller = koin.get<PurchaseController>()
        // The billing library parses this JSON. Its purchaseToken and productId are what the
        // gateway must receive as token and subscription-id.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"de.jaltetor.one","productId":"digitalpass",
                "purchaseState":0,"purchaseToken":"token-1","acknowledged":false}""",
            "signature"
        )

        val result = runBlocking {
            // The collector starts first, and yield lets it subscribe before onPurchasesUpdated
            // runs, so a result emitted at once is not missed. filterNotNull skips null values.
            val first = async { controller.onBillingFlowResult.filterNotNull().first() }
            yield()
            controller.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                listOf(purchase)
            )
            // The timeout turns a missing result into a failure after ten seconds instead of a
            // hang.
            withTimeout(10_000) { first.await() }
        }

        assertEquals(PurchaseController.BillingFlowResult.Success, result)
        assertEquals("token-1", gateway.validatedPurchases.single()["token"])
        assertEquals("digitalpass", gateway.validatedPurchases.single()["subscription-id"])
        assertEquals(3, preferences.accessLevel)
    }
}
