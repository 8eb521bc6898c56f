package com.prirador.shared.domain.controller

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.auth.AuthProgressState
import com.prirador.shared.domain.model.auth.AuthStateData
import com.prirador.shared.domain.model.auth.LogoutError
import com.prirador.shared.domain.model.auth.OAuth2Error
import com.prirador.shared.domain.model.auth.OAuthServiceConfigData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * OAuth2 controller providing methods to start an authorization and retrieve
 * progress states and subsequently access and refresh tokens.
 */
interface OAuthController {
    /**
     * Retrieves the current progress state of authorization
     * The possible states can be:
     *
     *  - [AuthProgressState.InProgress.SilentLoginRequired] should be used to display a native loading screen
     *  - [AuthProgressState.InProgress.AuthRequired] should be used to display a web view portal for login
     *  - [AuthProgressState.NotInProgress] should be used to display a web view portal for login
     */
    val authProgressState: StateFlow<AuthProgressState>


    /**
     * Provides configuration data for the auth service
     */
    val serviceConfigData: OAuthServiceConfigData

    /**
     * Performs authorization and sets up tokens in case these are necessary
     *
     * @param isSessionRefresh Determines whether a session is refreshed or not
     * @param isTrackingAllowed Determines whether tracking is allowed
     * @param pianoId The Piano ID, if present
     * @param sourcePointId The SourcePoint ID, if present
     */
    fun startAuth(
        isSessionRefresh: Boolean = false,
        isTrackingAllowed: Boolean = true,
        pianoId: String? = null,
        sourcePointId: String? = null
    ): Flow<Resource<AuthStateData, OAuth2Error>>

    /**
     * Uses stored tokens to return the current access token
     *
     * @param isTrackingAllowed Determines whether tracking is allowed
     * @param pianoId The Piano ID, if present
     * @param sourcePointId The SourcePoint ID, if present
     */
    fun requestFreshAccessToken(
        isTrackingAllowed :Boolean = true,
        pianoId: String? = null,
        sourcePointId: String? = null,
    ): Flow<String?>

    /**
     * Handles the logout process for the OAuth2 service provider
     */
    fun logout(): Flow<Resource<Unit, LogoutError>>

    /**
     * Resets progress state in [AuthProgressState.NotInProgress] in case the controller emits an [OAuth2Error]
     */
    fun refreshErrorHandled()
}
