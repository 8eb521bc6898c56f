/*
 * Wraps the paywall network API as cold flows of Resource values, each run on Dispatchers.IO, with
 * thrown exceptions turned into error results instead of being passed on. Paywall products are
 * kept in an in-memory cache that a successful fetch fills and a failed fetch clears.
 * getPaywallProducts serves from that cache unless it is empty or a refresh is forced. On success,
 * the user property and purchase validation calls pass the response headers to the authorization
 * repository for a token update before emitting success.
 */
package com.prirador.shared.data.repository

import com.google.gson.JsonObject
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.data.mapper.PaywallProductMapper
import com.prirador.shared.data.mapper.UserPropertyMapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.paywall.PaywallProduct
import com.prirador.shared.domain.model.paywall.UserProperty
import com.prirador.shared.domain.model.paywall.UserPropertyError
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.PaywallRepository
import com.prirador.shared.network.api.PaywallApi
import com.prirador.shared.network.toJsonRequestBody
import com.prirador.shared.network.toStringMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import java.io.IOException

class PaywallRepositoryImpl(
    private val paywallApi: PaywallApi,
    private val authorizationRepository: AuthorizationRepository,
    private val paywallProductMapper: PaywallProductMapper,
    private val userPropertyMapper: UserPropertyMapper,
    private val preferencesDataSource: PreferencesDataSource
) : PaywallRepository {

    /**
     * Null means no fetch result is held, either because none has run yet or because the last one
     * failed.
     */
    private var paywallProductsCache: List<PaywallProduct>? = null
    override val cachedPaywallProducts: List<PaywallProduct>? get() = paywallProductsCache

    /**
     * The flow is cold, so the API call and the cache write happen on each collection, not when
     * this method is called.
     */
    private fun fetchPaywallProducts(platform: String) = flow<Resource<List<PaywallProduct>, GatewayError>> {
        val products = paywallApi.getPaywallProducts(
            platform = platform,
            dataStageQueryParam = preferencesDataSource.dataStage
        )

        val paywallProducts = paywallProductMapper.map(products)
        // The cache is set before emitting, so a collector reacting to the success already sees
        // the list through cachedPaywallProducts.
        paywallProductsCache = paywallProducts

        emit(Resource.Success(paywallProducts))
    }.catch { e ->
        paywallProductsCache = null

        // Because the cache is cleared above, a failed forced refresh also drops earlier products,
        // and the next non-forced call fetches again; mapper failures land here as UNKNOWN.
        val error = when (e) {
            is IOException -> GatewayError.NETWORK
            else -> GatewayError.UNKNOWN
        }

        emit(Resource.Error(error))
    }.flowOn(Dispatchers.IO)

    override fun getPaywallProducts(
        platform: String,
        forceRefresh: Boolean
    ): Flow<Resource<List<PaywallProduct>, GatewayError>> {
        // The list is read once into a local so the check and the emitted value are the same list;
        // with forceRefresh false and 3 cached products, those 3 are emitted with no network call.
        val cachedProducts = cachedPaywallProducts
        return if (cachedProducts == null || forceRefresh) {
            fetchPaywallProducts(platform)
        } else {
            flowOf(Resource.Success(cachedProducts))
        }
    }

    override fun getUserProperty(): Flow<Resource<UserProperty, UserPropertyError>> = flow<Resource<UserProperty, UserPropertyError>> {
        val userPropertyResponse = paywallApi.getUserProperty()
        val userProperty = userPropertyResponse.body()

        // A 2xx response can still have no body; that case falls to the else branch and is
        // reported by its status code.
        if (userPropertyResponse.isSuccessful && userProperty != null) {
            authorizationRepository.updateToken(userPropertyResponse.headers().toStringMap())
            emit(Resource.Success(userPropertyMapper.map(userProperty)))
        } else {
            // Only 401 gets its own error; every other code, including a 2xx with no body, gives
            // UNKNOWN.
            val error = when (userPropertyResponse.code()) {
                401 -> UserPropertyError.UNAUTHORIZED
                else -> UserPropertyError.UNKNOWN
            }

            emit(Resource.Error(error))
        }
    }.catch { e ->
        val error = when (e) {
            is IOException -> UserPropertyError.UNKNOWN
            else -> UserPropertyError.UNKNOWN
        }

        emit(Resource.Error(error))
    }.flowOn(Dispatchers.IO)

    override fun validatePurchase(
        packageName: String?,
        purchaseToken: String?,
        subscriptionId: String?
    ): Flow<Resource<Unit, GatewayError>> = flow<Resource<Unit, GatewayError>> {
        // Gson's addProperty stores a null argument as a JSON null rather than leaving the key
        // out.
        val jsonObject = JsonObject().apply {
            addProperty("app-user-id", preferencesDataSource.appId)
            addProperty("account-id", preferencesDataSource.accountId ?: "")
            addProperty("package-name", packageName)
            addProperty("subscription-id", subscriptionId)
            addProperty("token", purchaseToken)
        }

        val response = paywallApi.validatePurchase(jsonObject.toJsonRequestBody())

        // On a non-success response the token is left unchanged and no detail beyond UNKNOWN is
        // reported.
        if (response.isSuccessful) {
            authorizationRepository.updateToken(response.headers().toStringMap())
            emit(Resource.Success(Unit))
        } else {
            emit(Resource.Error(GatewayError.UNKNOWN))
        }
    }.catch { e ->
        val error = when (e) {
            is IOException -> GatewayError.NETWORK
            else -> GatewayError.UNKNOWN
        }

        emit(Resource.Error(error))
    }.flowOn(Dispatchers.IO)
}
