/*
 * Wraps the Play BillingClient for subscription purchases and publishes outcomes on
 * onBillingFlowResult. Construction starts the connection, and a successful setup revalidates
 * purchased subscriptions that are not yet acknowledged. getAvailableOffers caches product details
 * by offer token; launchSubscriptionFlow needs that cache, so offers must be loaded before a token
 * is launched. Play results arrive in onPurchasesUpdated, and purchased items pass through
 * validate. Coroutines run on an IO scope with a SupervisorJob, so one failing validation does not
 * cancel the others.
 */
package de.jaltetor.one.util.controller

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.data.models.meta.InAppOffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import timber.log.Timber
import unnamed.BillingError
import unnamed.SkuId
import java.util.concurrent.ConcurrentHashMap

/**
 * Play Billing for subscriptions. A purchase counts only once the gateway has validated it; the
 * gateway's answer sets the access level (PaywallRepository.validatePurchase).
 */
class PurchaseController(
    private val context: Context,
    metaRepository: MetaRepository,
    authorizationRepository: AuthorizationRepository,
    private val paywallRepository: PaywallRepository,
    private val preferencesDataSource: PreferencesDataSource,
) : PurchasesUpdatedListener {

    /**
     * Success and ValidationFailed come from validate, and Pending and Canceled come from
     * onPurchasesUpdated. Error comes from failed launches, from uncached offer tokens and from
     * any other response code.
     */
    sealed class BillingFlowResult {
        data object Success : BillingFlowResult()
        data object Pending : BillingFlowResult()
        data object Canceled : BillingFlowResult()
        data object ValidationFailed : BillingFlowResult()
        data class Error(val error: BillingError) : BillingFlowResult()
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val billingClientInitialized = MutableStateFlow(false)
    /**
     * There is no replay, and one extra buffer slot lets tryEmit succeed while a collector lags by
     * one value. With no collector at all, emissions are dropped.
     */
    private val billingFlowResult = MutableSharedFlow<BillingFlowResult?>(extraBufferCapacity = 1)
    val onBillingFlowResult: SharedFlow<BillingFlowResult?> = billingFlowResult.asSharedFlow()

    // Offer tokens of the last product query, so a billing flow can be started from a token alone.
    private val productDetailsByOfferToken = ConcurrentHashMap<String, ProductDetails>()

    /**
     * The controller is its own PurchasesUpdatedListener, so purchase results arrive in
     * onPurchasesUpdated. Pending purchases are enabled for one-time products.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        // Only init calls startConnection. After onBillingServiceDisconnected, the flag therefore
        // stays false.
        startConnection()
    }

    fun isBillingClientInitialized(): StateFlow<Boolean> = billingClientInitialized.asStateFlow()

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only OK counts as ready. Any other setup code leaves the flag false and skips
                // the check of existing purchases.
                val isReady = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                billingClientInitialized.value = isReady
                if (isReady) checkPurchaseState()
            }

            override fun onBillingServiceDisconnected() {
                billingClientInitialized.value = false
            }
        })
    }

    /**
     * Purchases made while the app was not running (or not yet validated) are validated again.
     */
    private fun checkPurchaseState() {
        // Does nothing unless the query returns OK. Each PURCHASED, unacknowledged entry is
        // validated in its own coroutine, and the results of these validations are not emitted on
        // onBillingFlowResult.
        billingClient.queryPurchasesAsync(subscriptionPurchases()) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
            purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
                .forEach { purchase -> scope.launch { validate(purchase) } }
        }
    }

    /**
     * Emits the offers of the product once; an empty list when billing is not available.
     */
    fun getAvailableOffers(skuId: SkuId): Flow<List<InAppOffer>> = callbackFlow {
        // Each query asks for one product of type SUBS, identified by the SkuId's id.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuId.id)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            val offers = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Every offer of every returned product becomes an InAppOffer, and its token is
                // cached against its ProductDetails. For example, one product with a base offer
                // and a trial offer yields two InAppOffers and two cache entries. Entries from
                // earlier queries stay in the cache.
                productDetailsList.flatMap { productDetails ->
                    productDetails.subscriptionOfferDetails.orEmpty().map { offer ->
                        productDetailsByOfferToken[offer.offerToken] = productDetails
                        InAppOffer(offer.offerId.orEmpty(), offer.offerToken, offer.pricingPhases.pricingPhaseList)
                    }
                }
            } else {
                Timber.w("Product details not available: ${billingResult.responseCode}")
                emptyList()
            }
            // The callback sends one list and closes the channel, which releases awaitClose and
            // completes the flow.
            trySend(offers)
            channel.close()
        }
        awaitClose()
    }

    /**
     * An OK launch emits nothing here, because the outcome arrives later through
     * onPurchasesUpdated. Only a missing cache entry or a non-OK launch result is emitted from
     * this method.
     */
    suspend fun launchSubscriptionFlow(activity: Activity, offerToken: String) {
        // Results are not replayed: a collector the caller has just launched gets to subscribe first.
        yield()
        val productDetails = productDetailsByOfferToken[offerToken]
        if (productDetails == null) {
            billingFlowResult.tryEmit(BillingFlowResult.Error(BillingError.Unavailable))
            return
        }
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .apply { preferencesDataSource.accountId?.let { setObfuscatedAccountId(it) } }
            .build()
        val billingResult = billingClient.launchBillingFlow(activity, flowParams)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            billingFlowResult.tryEmit(BillingFlowResult.Error(billingResult.toBillingError()))
        }
    }

    /**
     * Success when the user holds a purchased subscription of this product in Play.
     */
    fun checkIsInAppPurchase(skuId: SkuId): Flow<Resource<Boolean, BillingError>> = callbackFlow {
        // Only PURCHASED entries whose product list contains the SKU id count. A pending purchase
        // of that product therefore yields Success(false).
        billingClient.queryPurchasesAsync(subscriptionPurchases()) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val isInAppPurchase = purchases.any { purchase ->
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED && skuId.id in purchase.products
                }
                trySend(Resource.Success(isInAppPurchase))
            } else {
                trySend(Resource.Error(billingResult.toBillingError()))
            }
            // One value is sent, then the channel closes, so a first() or collect on this flow
            // ends after it.
            channel.close()
        }
        awaitClose()
    }

    /**
     * Each PURCHASED item is validated in a coroutine, and the result is sent with the suspending
     * emit, so it waits for buffer space instead of being dropped. PENDING uses tryEmit, and other
     * states are ignored. USER_CANCELED maps to Canceled, and every other non-OK code maps to
     * Error.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases.orEmpty().forEach { purchase ->
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> scope.launch {
                        billingFlowResult.emit(validate(purchase))
                    }
                    Purchase.PurchaseState.PENDING -> billingFlowResult.tryEmit(BillingFlowResult.Pending)
                    else -> {}
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> billingFlowResult.tryEmit(BillingFlowResult.Canceled)
            else -> billingFlowResult.tryEmit(BillingFlowResult.Error(billingResult.toBillingError()))
        }
    }

    /**
     * The gateway validates the Play token and answers with the new access level; only then is
     * the purchase acknowledged in Play.
     */
    private suspend fun validate(purchase: Purchase): BillingFlowResult {
        // Only the gateway's first answer is used. The product id sent is the purchase's first
        // product, or null when the purchase lists none.
        val result = paywallRepository.validatePurchase(
            context.packageName,
            purchase.purchaseToken,
            purchase.products.firstOrNull(),
        ).first()
        return when (result) {
            is Resource.Success -> {
                // Acknowledgement is fire and forget, so Success is returned before Play confirms
                // it, and a failed acknowledgement is only logged.
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(params) { ackResult ->
                        if (ackResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            Timber.w("Acknowledging the purchase failed: ${ackResult.responseCode}")
                        }
                    }
                }
                BillingFlowResult.Success
            }
            is Resource.Error -> {
                Timber.e("Purchase validation failed: ${result.error}")
                BillingFlowResult.ValidationFailed
            }
        }
    }

    /**
     * Shared by the startup check and checkIsInAppPurchase, so both see only subscription
     * purchases.
     */
    private fun subscriptionPurchases(): QueryPurchasesParams =
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()

    /**
     * SERVICE_DISCONNECTED maps to Disconnected, and BILLING_UNAVAILABLE and SERVICE_UNAVAILABLE
     * both map to Unavailable. Every other code is wrapped with its value; for example,
     * ITEM_ALREADY_OWNED becomes a BillingResponseError carrying that code.
     */
    private fun BillingResult.toBillingError(): BillingError = when (responseCode) {
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingError.Disconnected
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingError.Unavailable
        else -> BillingError.BillingResponseError(responseCode)
    }
}
