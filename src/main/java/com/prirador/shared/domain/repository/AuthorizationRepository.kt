/*
 * Declares the authorization contract: an OAuth start and logout returned as Flows of Resource,
 * synchronous login checks, token access and update hooks, and observable state through
 * authProgressState and the onLoggedOutLocally event stream.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.auth.AuthProgressState
import com.prirador.shared.domain.model.auth.AuthStateData
import com.prirador.shared.domain.model.auth.IsAuthorizedError
import com.prirador.shared.domain.model.auth.LogoutError
import com.prirador.shared.domain.model.auth.OAuth2Error
import com.prirador.shared.domain.model.auth.UserInfo
import com.prirador.shared.domain.model.meta.GatewayError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AuthorizationRepository {
    /**
     * Flow-based check with a typed IsAuthorizedError, while isUserLoggedIn answers synchronously
     * with a plain Boolean.
     */
    fun getIsUserAuthorized(): Flow<Resource<Unit, IsAuthorizedError>>
    fun isUserLoggedIn(): Boolean
    /**
     * Being a StateFlow, it always holds a current value that new collectors receive at once.
     */
    val authProgressState: StateFlow<AuthProgressState>
    /**
     * Emits Unit events that signal an occurrence and carry no data.
     */
    val onLoggedOutLocally: SharedFlow<Unit>

    /**
     * Both flags have defaults, so startOAuth() with no arguments means a fresh login with
     * tracking allowed.
     */
    fun startOAuth(
        isSessionRefresh: Boolean = false,
        isTrackingAllowed: Boolean = true,
    ): Flow<Resource<AuthStateData, OAuth2Error>>

    fun logout(): Flow<Resource<Unit, LogoutError>>
    /**
     * Returns nothing, unlike logout, so callers get neither a result nor an error from it.
     */
    fun tryLogoutLocally()
    /**
     * Emits the current access token, refreshed first when it has expired.
     */
    fun requestFreshAccessToken(): Flow<String?>
    fun updateToken(headers: Map<String, String>)
    fun refreshErrorHandled()
    fun getUserInfo(
        accessToken: String,
        platformId: String,
    ): Flow<Resource<UserInfo, GatewayError>>
}
