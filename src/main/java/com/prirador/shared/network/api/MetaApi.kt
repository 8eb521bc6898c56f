/*
 * Retrofit suspend endpoints for app metadata: version info from a static JSON file for a given
 * data stage, gateway status, Ownfig secrets from a caller-supplied URL with an explicit
 * Authorization header, and a Salesforce ID returned as an untyped JsonObject.
 */
package com.prirador.shared.network.api

import com.google.gson.JsonObject
import com.prirador.shared.network.model.meta.GatewayStatusInfo
import com.prirador.shared.network.model.meta.OwnfigSecrets
import com.prirador.shared.network.model.meta.VersionInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface MetaApi {
    @GET("v4/static/data/version-android.json")
    suspend fun getVersionInfo(@Query("data-stage") dataStage: String): VersionInfo

    @GET("status-cache")
    suspend fun getGatewayStatusInfo(): GatewayStatusInfo

    @GET
    suspend fun getOwnfigSecrets(
        @Url url: String,
        @Header("Authorization") authorization: String,
    ): OwnfigSecrets

    @GET("v1/salesforce")
    suspend fun getSalesforceId(): Response<JsonObject>
}
