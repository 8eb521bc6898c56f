/*
 * Retrofit suspend endpoints for the paywall: listing products for a platform and data stage,
 * sending a purchase for server validation as a raw body, and reading the user's property record.
 */
package com.prirador.shared.network.api

import com.prirador.shared.network.model.paywall.PaywallProduct
import com.prirador.shared.network.model.paywall.UserProperty
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaywallApi {

    @GET("v2/paywall/content/{platform}")
    suspend fun getPaywallProducts(
        @Path("platform") platform: String,
        @Query("data-stage") dataStageQueryParam: String,
    ): List<PaywallProduct>

    @POST("v1/inapp/google/validate-purchase")
    suspend fun validatePurchase(@Body body: RequestBody): Response<Void>

    @GET("v2/user-property")
    suspend fun getUserProperty(): Response<UserProperty>
}
