/*
 * Drives an OAuth2 authorization-code login and logout through AppAuth and activity result
 * launchers, turning browser results into Resource values on shared flows. startAuth and logout
 * launch an intent and return a hot flow; the host must pass the ActivityResult to
 * handleLoginResult or handleLogoutResult, which emit on those flows, so callers must be
 * collecting before the result arrives. The current AuthState lives in one field that
 * updateAuthState keeps in step with the cache, and each update also adds a masked JSON snapshot
 * to the progress state's logs. requestFreshAccessToken refreshes tokens through that state and,
 * on failure, falls back to a silent or full re-login via startAuth. authProgressState carries the
 * running flag that blocks concurrent logins and the last refresh error.
 */
package com.prirador.shared.presentation.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.auth.AuthProgressState
import com.prirador.shared.domain.model.auth.AuthStateData
import com.prirador.shared.domain.model.auth.LogoutError
import com.prirador.shared.domain.model.auth.OAuth2Error
import com.prirador.shared.domain.model.auth.OAuthServiceConfigData
import com.prirador.shared.utils.extensions.toJSONObjectOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenRequest
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.util.Date

/**
 * Collaborators arrive as lambdas, so the stage, dark mode, secret and launchers are read at each
 * use rather than fixed at construction; a null launcher means no activity can take results right
 * now, and the calls that need one return a one-item error flow instead of launching.
 */
class OAuthControllerImpl(
    private val authService: AuthorizationService,
    private val oauthConfig: OAuthConfig,
    private val tokenExchangeRequestSecret: () -> String,
    getCachedAuthState: () -> AuthState?,
    private val cacheAuthState: (AuthState?) -> Unit,
    private val logoutActivityIntent: (String) -> Intent,
    private val onTryLogoutLocally: () -> Unit,
    private val isCurrentStageProd: () -> Boolean,
    private val isDarkMode: () -> Boolean,
    private val loginLauncher: () -> ActivityResultLauncher<Intent>?,
    private val logoutLauncher: () -> ActivityResultLauncher<Intent>?,
) : OAuthController, OAuthResultHandler {
    /**
     * Holds the running flag that makes startAuth refuse a second concurrent login, the last
     * refresh error until refreshErrorHandled clears it, and the log map written by addLog.
     */
    private val _authProgressState = MutableStateFlow(AuthProgressState())
    override val authProgressState = _authProgressState.asStateFlow()
    /**
     * Both result flows have no replay and no buffer, so a result emitted while nobody collects is
     * dropped.
     */
    private val mutableAuthFlow = MutableSharedFlow<Resource<AuthStateData, OAuth2Error>>()
    private val mutableLogoutFlow = MutableSharedFlow<Resource<Unit, LogoutError>>()

    /**
     * Read from the cache once at construction; after that only updateAuthState changes it.
     */
    private var authState: AuthState? = getCachedAuthState()

    override fun logout(): Flow<Resource<Unit, LogoutError>> {
        val logoutLauncher = this.logoutLauncher()

        if (logoutLauncher != null) {
            val serviceConfig = serviceConfigData
            // The stage-dependent base URL and the configured logout path are joined with one
            // slash, so a trailing slash on the base or a leading one on the path gives a double
            // slash.
            val endSessionUrl = "${serviceConfig.baseUrl}/${oauthConfig.logoutUri}"
            logoutLauncher.launch(logoutActivityIntent(endSessionUrl))
            // The result comes later through handleLogoutResult; this hot flow never completes by
            // itself, so collectors usually take the first item.
            return mutableLogoutFlow.asSharedFlow()
        }

        return flow {
            emit(Resource.Error(LogoutError.NO_RESULT_ACTIVITY_FOUND))
        }
    }

    override fun startAuth(
        isSessionRefresh: Boolean,
        isTrackingAllowed: Boolean,
        pianoId: String?,
        sourcePointId: String?
    ): Flow<Resource<AuthStateData, OAuth2Error>> {
        val currentState = _authProgressState.value
        // Checked before anything launches, so a second call during an open login gets
        // AlreadyRunning and leaves the first login's state untouched.
        if (currentState.isRunning) {
            return flow {
                emit(Resource.Error(OAuth2Error.AlreadyRunning))
            }
        }

        val loginLauncher = this.loginLauncher()

        if (loginLauncher != null) {
            // Set before the request is built and launched, so a call made during the launch is
            // already refused.
            _authProgressState.update { it.copy(isRunning = true) }

            val authorizationRequest =
                buildAuthorizationRequest(isSessionRefresh, isTrackingAllowed, pianoId, sourcePointId)
            return try {
                // AppAuth wraps the request in a Custom Tabs intent; launch throws
                // ActivityNotFoundException when no browser can handle it.
                loginLauncher.launch(authService.getAuthorizationRequestIntent(authorizationRequest, getCustomTabsIntent()))
                // handleLoginResult ends the running state before it emits the result.
                mutableAuthFlow.asSharedFlow()
            } catch (e: ActivityNotFoundException) {
                // No result will reach handleLoginResult in this case, so the flag has to be
                // cleared here.
                _authProgressState.update { it.copy(isRunning = false) }
                handleNoBrowserAvailable(e)
            }
        }

        // Reached only when the login launcher is null.
        return handleNoResultActivityFound(OAuth2Error.NoResultActivityFound)
    }

    override suspend fun handleLoginResult(context: Context, result: ActivityResult) {
        // Shared failure path when an OK result carries no parsable authorization response:
        // reports to Crashlytics, logs out locally, then emits the error.
        suspend fun onCreateTokenExchangeRequestError() {
            val error = OAuth2Error.CreateTokenExchangeRequestError
            Firebase.crashlytics.recordException(Throwable(error::class.simpleName))
            Timber.e("Failed to create token exchange request")
            onTryLogoutLocally()
            mutableAuthFlow.emit(Resource.Error(error))
        }

        // The browser part of the auth flow is over once its result arrives, whether or not
        // anyone still collects the flow returned by startAuth.
        _authProgressState.update { it.copy(isRunning = false) }

        // Checked first because AppAuth puts the exception into the result intent, which can come
        // with a non-OK result code; testing the code first would hide the specific error.
        val authorizationException = result.data?.let { intent ->
            AuthorizationException.fromIntent(intent)
        }

        if (authorizationException != null) {
            handleAuthException(authorizationException)
            return
        }

        // Any other non-OK code, or OK without data, cannot hold an authorization response, so it
        // becomes Unknown and triggers local logout.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            val message = "Login result was not OK or data is null"
            Firebase.crashlytics.recordException(Throwable(message))
            Timber.e(message)
            onTryLogoutLocally()
            mutableAuthFlow.emit(Resource.Error(OAuth2Error.Unknown))
            return
        }

        val response = result.data?.let {
            AuthorizationResponse.fromIntent(it)
        }

        if (response != null) {
            // Builds the code-for-token exchange request from the authorization response.
            val tokenRequest = response.createTokenExchangeRequest()

            val tokenExchangeResultFlow = getToken(response, tokenRequest)
            // getToken sends one item and then closes, so collect returns once the token endpoint
            // has answered and this function suspends until then.
            tokenExchangeResultFlow.collect {
                mutableAuthFlow.emit(it)
            }
        } else onCreateTokenExchangeRequestError()
    }

    /**
     * Recomputed on every read, so a stage switch takes effect on the next login or logout; both
     * endpoint URLs share the same base.
     */
    override val serviceConfigData: OAuthServiceConfigData get() {
        val isProd = isCurrentStageProd()
        val baseUrl = if (isProd) oauthConfig.baseUrlProduction else oauthConfig.baseUrlStaging
        return OAuthServiceConfigData(
            authorizationUrl = "$baseUrl/oauth2/authorize",
            tokenUrl = "$baseUrl/oauth2/token",
            baseUrl = baseUrl
        )
    }

    override suspend fun handleLogoutResult(activityResult: ActivityResult, resultCodeLogoutUrlInvalid: Int) {
        // Cancelling the logout page still counts as success, since local state is cleared below
        // either way; if the invalid-URL code equals RESULT_OK or RESULT_CANCELED, the first
        // branch wins.
        val logoutResult: Resource<Unit, LogoutError> = when (activityResult.resultCode) {
            Activity.RESULT_OK,
            Activity.RESULT_CANCELED -> {
                Resource.Success(Unit)
            }

            resultCodeLogoutUrlInvalid -> {
                Resource.Error(LogoutError.INVALID_URL)
            }

            else -> Resource.Error(LogoutError.UNKNOWN)
        }

        // The stored AuthState and the cache are cleared for every outcome, errors included,
        // before the result is emitted.
        updateAuthState(null)
        mutableLogoutFlow.emit(logoutResult)
    }

    override fun refreshErrorHandled() {
        _authProgressState.update { it.copy(refreshError = null) }
    }

    /**
     * Emits exactly one item and then closes.
     */
    private fun refreshAccessToken(): Flow<Resource<String?, OAuth2Error.TokenRefreshError>> {
        return callbackFlow {
            // With no stored state the flow reports success with a null token, so
            // RequestFreshAccessTokenFlow passes null on without starting a login.
            if (authState == null) {
                Timber.d("AuthState is null, cannot refresh token. User is probably logged out.")
                _authProgressState.update { it.copy(refreshError = OAuth2Error.NoAuthState) }
                onTryLogoutLocally()
                trySend(Resource.Success(null))
                channel.close()
            } else {
                val clientSecret = tokenExchangeRequestSecret()
                val clientAuth = ClientSecretBasic(clientSecret)
                // AppAuth refreshes only when the access token is missing or expired and otherwise
                // calls back with the current token; the callback can run outside this coroutine,
                // hence trySend.
                authState?.performActionWithFreshTokens(authService, clientAuth) { accessToken, _, ex ->
                    if (ex != null) {
                        Timber.e("Error refreshing token: ${ex.error}, ${ex.errorDescription}")
                        trySend(Resource.Error(OAuth2Error.TokenRefreshError(ex)))
                        channel.close()
                    } else {
                        trySend(Resource.Success(accessToken))
                        Timber.d("Token refreshed successfully")
                        channel.close()
                    }
                    // Runs after both outcomes because the action may have changed the state's
                    // tokens or stored the refresh error, so the cache matches what AppAuth now
                    // holds.
                    updateAuthState(authState)
                }
            }
            // Keeps the producer alive until one of the branches above closes the channel.
            awaitClose()
        }
    }

    override fun requestFreshAccessToken(
        isTrackingAllowed: Boolean,
        pianoId: String?,
        sourcePointId: String?
    ): Flow<String?> {
        val refreshTokenFlow = refreshAccessToken()
        // Nothing is refreshed until the returned flow is collected, since callbackFlow is cold.
        return RequestFreshAccessTokenFlow(refreshTokenFlow, this, isTrackingAllowed, pianoId, sourcePointId)
    }

    private suspend fun handleSessionRefreshError(
        error: OAuth2Error,
        isTrackingAllowed: Boolean
    ): String? {
        // Only a LoginRequired result from the silent attempt leads to a second, interactive
        // login; any other error is recorded and yields null.
        return when (error) {
            is OAuth2Error.LoginRequired -> {
                onTryLogoutLocally()
                _authProgressState.update {
                    it.copy(refreshError = OAuth2Error.LoginRequired)
                }
                // Waits for the first result of the new login flow
                val refreshLoginResult = startAuth(false, isTrackingAllowed).first { true }
                when (refreshLoginResult) {
                    is Resource.Success -> refreshLoginResult.value?.accessToken
                    is Resource.Error -> recordRefreshFailure(refreshLoginResult.error)
                }
            }
            else -> recordRefreshFailure(error)
        }
    }

    /**
     * Turns a failed refresh into a token: network failures give up at once, login_required forces
     * local logout and a full login prompt, and any other error first tries a silent session
     * refresh. Example: an invalid_grant from the token endpoint is neither, so startAuth runs
     * with prompt NONE; if that returns LoginRequired, handleSessionRefreshError starts a full
     * login.
     */
    internal suspend fun handleFreshAccessTokenError(
        error: OAuth2Error.TokenRefreshError,
        isTrackingAllowed: Boolean,
        pianoId: String?,
        sourcePointId: String?
    ): String? {
        val exception = error.exception
        val isLoginRequired = exception is AuthorizationException && exception.isLoginRequired()

        // Checked before login_required, so an offline device is not logged out.
        if (exception is AuthorizationException && exception.isNetworkError()) {
            return recordRefreshFailure(error)
        }

        if (isLoginRequired) {
            onTryLogoutLocally()
            _authProgressState.update {
                it.copy(refreshError = OAuth2Error.LoginRequired)
            }
        }

        // Waits for the first result of the session refresh
        val refreshSessionResult = startAuth(
            isSessionRefresh = !isLoginRequired,
            isTrackingAllowed = isTrackingAllowed,
            pianoId = pianoId,
            sourcePointId = sourcePointId
        ).first { true }
        return when (refreshSessionResult) {
            is Resource.Success -> refreshSessionResult.value?.accessToken
            is Resource.Error -> handleSessionRefreshError(refreshSessionResult.error, isTrackingAllowed)
        }
    }

    /**
     * Stores the error for the UI in authProgressState and returns null, so call sites can return
     * it directly as the token.
     */
    private fun recordRefreshFailure(oauth2Error: OAuth2Error): String? {
        Timber.e("Failed to refresh access token: $oauth2Error")
        _authProgressState.update {
            it.copy(refreshError = oauth2Error)
        }
        return null
    }

    private suspend fun handleAuthException(
        exception: AuthorizationException
    ) {
        // The first matching case wins; of the expected cases only LoginRequired also logs out
        // locally, and only unexpected exceptions reach Crashlytics.
        when {
            exception.isUserCanceled() -> {
                Timber.d("Login was canceled by the user.")
                mutableAuthFlow.emit(Resource.Error(OAuth2Error.Canceled))
            }

            exception.isNetworkError() -> {
                Timber.d("No network connection available during login.")
                mutableAuthFlow.emit(Resource.Error(OAuth2Error.Network))
            }

            exception.isLoginRequired() -> {
                Timber.d("Login is required (probably cookie not valid).")
                onTryLogoutLocally()
                mutableAuthFlow.emit(Resource.Error(OAuth2Error.LoginRequired))
            }

            else -> {
                Firebase.crashlytics.recordException(exception)
                Timber.e("Authorization exception occurred: ${exception.error}, ${exception.errorDescription}")
                mutableAuthFlow.emit(Resource.Error(OAuth2Error.AuthResultError(exception)))
            }
        }
    }

    /**
     * Builds a cold flow, so the Crashlytics record and log run each time it is collected, not
     * when it is returned.
     */
    private fun handleNoResultActivityFound(error: OAuth2Error): Flow<Resource<AuthStateData, OAuth2Error>> {
        return flow {
            FirebaseCrashlytics.getInstance().recordException(Throwable(error::class.simpleName))
            Timber.e("No result activity found for login launcher")
            emit(Resource.Error(error))
        }
    }

    /**
     * Records and logs at once, while the returned flow only emits the error.
     */
    private fun handleNoBrowserAvailable(error: ActivityNotFoundException): Flow<Resource<AuthStateData, OAuth2Error>> {
        val oauthError = OAuth2Error.NoBrowserAvailable
        Firebase.crashlytics.recordException(error)
        Timber.e(error, "No browser available to start the auth flow")
        return flow {
            emit(Resource.Error(oauthError))
        }
    }

    /**
     * Applied to each refresh result: it first clears any earlier refreshError so a stale error
     * does not survive a new attempt, then turns an error into a token via
     * handleFreshAccessTokenError.
     */
    private class RequestFreshAccessTokenFlowCollector(
        private val downstream: FlowCollector<String?>,
        private val owner: OAuthControllerImpl,
        private val isTrackingAllowed: Boolean,
        private val pianoId: String?,
        private val sourcePointId: String?
    ): FlowCollector<Resource<String?, OAuth2Error.TokenRefreshError>> {
        override suspend fun emit(value: Resource<String?, OAuth2Error.TokenRefreshError>) {
            owner._authProgressState.update {
                it.copy(refreshError = null)
            }
            when(value) {
                is Resource.Error -> {
                    val token = owner.handleFreshAccessTokenError(
                        value.error,
                        isTrackingAllowed,
                        pianoId,
                        sourcePointId
                    )
                    downstream.emit(token)
                }
                is Resource.Success -> downstream.emit(value.value)
            }
        }
    }

    /**
     * Collecting this once collects the refresh once, and the downstream receives one nullable
     * token per upstream item.
     */
    private class RequestFreshAccessTokenFlow(
        private val upstream: Flow<Resource<String?, OAuth2Error.TokenRefreshError>>,
        private val owner: OAuthControllerImpl,
        private val isTrackingAllowed: Boolean,
        private val pianoId: String?,
        private val sourcePointId: String?
    ): Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) =
            upstream.collect(
                RequestFreshAccessTokenFlowCollector(collector, owner, isTrackingAllowed, pianoId, sourcePointId)
            )
    }

    private fun getToken(
        response: AuthorizationResponse,
        tokenRequest: TokenRequest
    ): Flow<Resource<AuthStateData, OAuth2Error>> {
        return callbackFlow {
            val clientSecret = tokenExchangeRequestSecret()
            val clientAuth = ClientSecretBasic(clientSecret)
            authService.performTokenRequest(tokenRequest, clientAuth) { tokenResponse, tokenException ->
                val newAuthState = AuthState(response, tokenResponse, tokenException)
                updateAuthState(newAuthState)
                if (tokenException != null) {
                    val error: OAuth2Error =
                        if (tokenException.isNetworkError()) {
                            OAuth2Error.Network
                        } else {
                            Firebase.crashlytics.recordException(tokenException)
                            onTryLogoutLocally()
                            OAuth2Error.TokenError(tokenException)
                        }

                    Timber.e("Error during token exchange: ${tokenException.error}, ${tokenException.errorDescription}")
                    trySend(Resource.Error(error))
                    channel.close()
                    // Leaves the callback so the success branch below is not also sent on the
                    // closed channel.
                    return@performTokenRequest
                }
                // Converts the freshly stored state into the domain model before closing.
                trySend(Resource.Success(toAuthStateData(newAuthState)))
                channel.close()
            }
            awaitClose()
        }
    }

    /**
     * Follows the app theme and hides the share action and page title in the browser tab.
     */
    override fun getCustomTabsIntent(): CustomTabsIntent {
        val colorScheme =
            if (isDarkMode()) CustomTabsIntent.COLOR_SCHEME_DARK else CustomTabsIntent.COLOR_SCHEME_LIGHT
        return authService.createCustomTabsIntentBuilder()
            .setColorScheme(colorScheme)
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setShowTitle(false)
            .build()
    }

    /**
     * Copies fields straight from AppAuth; the token type comes from the last token response and
     * is null before any exchange.
     */
    private fun toAuthStateData(authState: AuthState): AuthStateData {
        return AuthStateData(
            authState.accessToken,
            authState.refreshToken,
            authState.idToken,
            authState.lastTokenResponse?.tokenType,
            authState.accessTokenExpirationTime,
            authState.isAuthorized
        )
    }

    private fun buildAuthorizationRequest(
        isSessionRefresh: Boolean, isTrackingAllowed: Boolean, pianoId: String?, sourcePointId: String?
    ): AuthorizationRequest {
                // Built from serviceConfigData, so production or staging endpoints follow the
                // stage at the moment of the request.
                val authorizationServiceConfig = AuthorizationServiceConfiguration(
            serviceConfigData.authorizationUrl.toUri(),
            serviceConfigData.tokenUrl.toUri()
        )

        // Under OpenID Connect, NONE asks the server to reuse an existing session without any UI
        // and to fail with login_required otherwise, while LOGIN forces the sign-in page.
        val prompt =
            if (isSessionRefresh) AuthorizationRequest.Prompt.NONE
            else AuthorizationRequest.Prompt.LOGIN

        // Extra query parameters on the authorization request; the redirect URI is also sent as
        // the service value.
        val customParams = mutableMapOf(
            "view" to "minimal",
            "mode" to if (isDarkMode.invoke()) "dark" else "light",
            "service" to oauthConfig.redirectUri,
            "access_type" to "offline"
        )

        // With tracking allowed, each ID is added only when present; without it neither ID is sent
        // and ispure is set instead.
        if (isTrackingAllowed) {
            pianoId?.let { customParams["visitorId"] = it }
            sourcePointId?.let { customParams["cmp-auth-id"] = it }
        } else {
            customParams["ispure"] = "true"
        }

        // Uses the code response type with the single read scope and the configured client ID and
        // redirect URI.
        val authRequest = AuthorizationRequest.Builder(
            authorizationServiceConfig,
            oauthConfig.clientId,
            "code",
            oauthConfig.redirectUri.toUri()
        ).setPrompt(prompt)
            .setAdditionalParameters(customParams)
            .setScopes("read")
            .build()

            return authRequest
    }

    /**
     * The log entry is written before the field and cache change; passing null clears both, as
     * logout does.
     */
    private fun updateAuthState(newAuthState: AuthState?) {
        addLog(newAuthState)
        authState = newAuthState
        cacheAuthState.invoke(newAuthState)
    }

    private fun addLog(authState: AuthState?) {
        // The map held by the current progress state is written in place, so this alone emits no
        // new StateFlow value.
        val logs = _authProgressState.value.logs
        // Entries are keyed by the current time in milliseconds, so two updates in the same
        // millisecond keep only the later one.
        val code = Date().time

        // A null state is logged as the text null, and so is a state whose JSON fails to parse,
        // since toSecureJson then returns null; a thrown error becomes a message entry, so logging
        // never aborts the update.
        val maskedJson = try {
            authState?.toSecureJson() ?: "null"
        } catch (e: Throwable) {
            "Error masking AuthState: ${e.message ?: "Unknown error"}"
        }

        logs[code] = maskedJson
    }

    private fun AuthState.toSecureJson(): String? {
        val rawJson = jsonSerializeString()
        val jsonObject = rawJson.toJSONObjectOrNull() ?: return null
        return jsonObject.deepMaskSensitiveData().toString()
    }

    /**
     * Rebuilds the object key by key and walks nested objects and arrays recursively; only
     * non-empty strings under a sensitive key are masked. Non-string values under those keys, and
     * strings directly inside arrays, are copied unchanged because array items carry no key.
     */
    private fun JSONObject.deepMaskSensitiveData(): JSONObject {
        val sensitiveKeys = setOf(
            "accessToken",
            "access_token",
            "refreshToken",
            "refresh_token",
            "authorizationCode",
            "authorization_code",
            "code",
            "codeVerifier",
            "code_verifier"
        )
        val masked = JSONObject()
        val keys = keys()

        while (keys.hasNext()) {
            val key = keys.next()
            val value = get(key)
            masked.put(
                key,
                when {
                    value is JSONObject -> value.deepMaskSensitiveData()
                    value is JSONArray -> value.deepMaskSensitiveData()
                    value is String && key in sensitiveKeys && value.isNotEmpty() ->
                        value.maskValue()

                    else -> value
                }
            )
        }
        return masked
    }

    private fun JSONArray.deepMaskSensitiveData(): JSONArray {
        val maskedArray = JSONArray()

        for (i in 0 until this.length()) {
            val item = this[i]
            val maskedItem = when (item) {
                is JSONObject -> item.deepMaskSensitiveData()
                is JSONArray -> item.deepMaskSensitiveData()
                else -> item
            }
            maskedArray.put(maskedItem)
        }

        return maskedArray
    }


    /**
     * A value of 8 characters or fewer becomes *** (masked); a 12-character abcdefghijkl keeps its
     * first and last four as abcd...ijkl (masked), and at 9 characters only the middle one is
     * hidden.
     */
    private fun String.maskValue(): String = when {
        length <= MASK_MIN_VISIBLE_LENGTH -> "*** (masked)"
        else -> {
            val firstPart = take(MASK_EDGE_CHAR_COUNT)
            val lastPart = takeLast(MASK_EDGE_CHAR_COUNT)
            "$firstPart...$lastPart (masked)"
        }
    }

    /**
     * login_required is the error code an OpenID server returns when prompt NONE finds no usable
     * session.
     */
    private fun AuthorizationException.isLoginRequired() =
        type == AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR && error == "login_required"

    /**
     * Matches AppAuth's network error code, or any general error caused by an IOException.
     */
    private fun AuthorizationException.isNetworkError() =
        code == AuthorizationException.GeneralErrors.NETWORK_ERROR.code ||
            (type == AuthorizationException.TYPE_GENERAL_ERROR && cause is IOException)

    private fun AuthorizationException.isUserCanceled() =
        type == AuthorizationException.TYPE_GENERAL_ERROR &&
            code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code

    private companion object {
        /**
         * Both limits are used only by maskValue.
         */
        const val MASK_EDGE_CHAR_COUNT = 4
        const val MASK_MIN_VISIBLE_LENGTH = 8
    }
}
