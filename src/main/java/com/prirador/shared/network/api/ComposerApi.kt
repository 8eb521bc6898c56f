/*
 * Posts a string map to obtain a JWT wrapped in ComposerJwtResponse.
 */
package com.prirador.shared.network.api

import com.prirador.shared.network.model.auth.ComposerJwtResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ComposerApi {
    @POST("v1/composer/jwt")
    suspend fun getComposerJwt(@Body body: Map<String, String>): ComposerJwtResponse
}
