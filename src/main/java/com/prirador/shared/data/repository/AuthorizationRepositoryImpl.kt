/*
 * Implements the authorization repository on top of the auth HTTP API, stored preferences and the
 * OAuth controller. Authorization checks and user-info lookups are cold flows that run on the IO
 * dispatcher and turn any thrown exception into an error resource. Token refresh, OAuth start and
 * logout are handed to the controller, along with identifiers read from preferences. A successful
 * authorization check writes header values back to preferences through updateToken. A local logout
 * clears the stored session fields, empties the composer cache and then signals observers through
 * a shared flow.
 */
package com.prirador.shared.data.repository

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.data.mapper.UserInfoMapper
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.domain.model.AccessLevel
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.auth.AuthProgressState
import com.prirador.shared.domain.model.auth.AuthStateData
import com.prirador.shared.domain.model.auth.IsAuthorizedError
import com.prirador.shared.domain.model.auth.LogoutError
import com.prirador.shared.domain.model.auth.OAuth2Error
import com.prirador.shared.domain.model.auth.UserInfo
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.network.NetworkConstants
import com.prirador.shared.network.toStringMap
import com.prirador.shared.network.api.AuthApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal class AuthorizationRepositoryImpl(
    private val authApi: AuthApi,
    private val preferencesDataSource: PreferencesDataSource,
    private val oauthController: OAuthController,
    private val userInfoMapper: UserInfoMapper,
    private val composerRepository: ComposerRepository,
) : AuthorizationRepository {

    /**
     * Created with no replay and no buffer, so emit suspends until every active collector has
     * taken the value, and collectors that subscribe later never see it.
     */
    private val _onLoggedOutLocally = MutableSharedFlow<Unit>()
    override val onLoggedOutLocally = _onLoggedOutLocally.asSharedFlow()

    override val authProgressState: StateFlow<AuthProgressState> = oauthController.authProgressState

    override fun getIsUserAuthorized(): Flow<Resource<Unit, IsAuthorizedError>> = flow<Resource<Unit, IsAuthorizedError>> {
        val response = authApi.getIsUserAuthorized()
        if (response.isSuccessful) {
            // The success path passes the response headers through updateToken, so the stored
            // access level and last-validate value follow each check.
            updateToken(response.headers().toStringMap())
            emit(Resource.Success(Unit))
        } else if (response.code() == 403) {
            // A 403 is reported as an unconfirmed account. The id comes from the response header
            // if present, otherwise from preferences, and otherwise an empty string is used.
            val accountId = response.headers()["account-id"]
                ?: preferencesDataSource.accountId
                .orEmpty()
                emit(Resource.Error(IsAuthorizedError.Unconfirmed(accountId)))
        } else {
            emit(Resource.Error(IsAuthorizedError.Unauthorized))
        }
    }.catch {
        // Only exceptions thrown upstream are caught here, such as a network failure inside the
        // API call, and they all map to Unknown.
        emit(Resource.Error(IsAuthorizedError.Unknown))
    }.flowOn(Dispatchers.IO)

    /**
     * The request URL is the controller's configured base URL with the fixed path appended, and
     * the access token is sent as bearer authorization.
     */
    override fun getUserInfo(accessToken: String, platformId: String): Flow<Resource<UserInfo, GatewayError>> = flow<Resource<UserInfo, GatewayError>> {
        val info = authApi.getUserInfo(
            oauthController.serviceConfigData.baseUrl + "/api/user/byToken",
            NetworkConstants.createBearerAuth(accessToken),
            platformId
        )
        val mapped = userInfoMapper.map(info)
        emit(Resource.Success(mapped))
    }.catch {
        emit(Resource.Error(GatewayError.UNKNOWN))
    }.flowOn(Dispatchers.IO)

    /**
     * Login state is decided only by whether a user name is stored; tryLogoutLocally clears that
     * field.
     */
    override fun isUserLoggedIn() = preferencesDataSource.userName != null

    override fun logout(): Flow<Resource<Unit, LogoutError>> = oauthController.logout()

    override fun refreshErrorHandled() = oauthController.refreshErrorHandled()

    /**
     * The controller receives the inverse of the stored pur-abo flag, followed by the two stored
     * ids.
     */
    override fun requestFreshAccessToken(): Flow<String?> = oauthController.requestFreshAccessToken(
        preferencesDataSource.getIsPurAboUser().not(),
        preferencesDataSource.pianoId,
        preferencesDataSource.sourcePointAuthId,
    )

    override fun startOAuth(isSessionRefresh: Boolean, isTrackingAllowed: Boolean): Flow<Resource<AuthStateData, OAuth2Error>> = oauthController.startAuth(
        isSessionRefresh,
        isTrackingAllowed,
        preferencesDataSource.pianoId,
        preferencesDataSource.sourcePointAuthId
    )

    override fun tryLogoutLocally() {
        // This guard makes repeated calls no-ops, so the logout event is emitted at most once per
        // stored login.
        if (isUserLoggedIn().not()) return

        preferencesDataSource.apply {
            purWebPurchase = false
            userName = null
            accessLevel = AccessLevel.NONE.value
            accountId = null
            clearAuthState()
            // The swipe-ad flag is reset to match the user's current ad consent.
            showSwipeAd = getConsentAdsAccepted()
            salesforceId = null
        }
        composerRepository.clearCache()
        // Emitting needs a coroutine because emit suspends and this function is not suspending.
        // The function therefore returns before collectors receive the event.
        CoroutineScope(Dispatchers.Main).launch {
            _onLoggedOutLocally.emit(Unit)
        }
    }

    override fun updateToken(headers: Map<String, String>) {
        // A non-numeric access-level header yields null and is ignored. For example, "2" stores 2,
        // while "abc" or a missing header leaves the stored value unchanged.
        val accessLevel = headers["access-level"]?.toIntOrNull()
        val lastValidate = headers["last-validate"]
        if (accessLevel != null) preferencesDataSource.accessLevel = accessLevel
        if (lastValidate != null) preferencesDataSource.lastValidate = lastValidate
    }

}
