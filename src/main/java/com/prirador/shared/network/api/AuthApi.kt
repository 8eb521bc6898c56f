/*
 * Retrofit suspend endpoints for authentication: exchanging a string map for an OwnfigToken,
 * fetching user info, and checking whether the current user is authorized.
 */
package com.prirador.shared.network.api

import com.prirador.shared.network.model.auth.UserInfo
import com.prirador.shared.network.model.meta.OwnfigToken
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthApi {
    @POST("v1/remote-ownfig-auth/authenticate")
    suspend fun getOwnfigToken(@Body body: Map<String, String>): OwnfigToken

    /**
     * The full address comes from the url argument, and the Authorization header is passed
     * explicitly on each call.
     */
    @GET
    suspend fun getUserInfo(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("platformId") platformId: String,
    ): UserInfo

    @GET("v3/login/is-authorized")
    suspend fun getIsUserAuthorized(): Response<Unit>
}
