/*
 * Drives the sign-in screen state: it exposes AuthorizationUiState as a StateFlow and runs a login
 * chain of four steps. The chain starts OAuth, fetches user info, checks authorization and then
 * fetches the user property. Each step's flow is collected inside the previous step's collector,
 * so the chain moves strictly in order and any failure ends in onDefaultError. initialize must run
 * first: it subscribes to local-logout events and token refresh errors and seeds loggedIn and
 * userName. State is shared through _authFlow and through preferencesDataSource fields that the
 * chain writes and later steps read.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.auth.AuthorizationError
import com.prirador.shared.domain.model.auth.IsAuthorizedError
import com.prirador.shared.domain.model.auth.LogoutError
import com.prirador.shared.domain.model.auth.OAuth2Error
import com.prirador.shared.domain.model.auth.UserInfo
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.paywall.UserProperty
import com.prirador.shared.domain.model.paywall.UserPropertyError
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import com.prirador.shared.presentation.auth.OAuthResultHandler
import de.jaltetor.one.R
import de.jaltetor.one.util.helper.OfflineHelper
import de.jaltetor.one.util.helper.OneSignalHelper
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Two dispatchers are injected: background work is launched on coroutineDispatcher, and only the
 * offline-mode reset and the Crashlytics user id are switched to mainDispatcher.
 */
class AuthorizationViewModel internal constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val paywallRepository: PaywallRepository,
    private val oAuthResultHandler: OAuthResultHandler,
    private val offlineHelper: OfflineHelper,
    private val preferencesDataSource: PreferencesDataSource,
    private val bookmarksRepository: BookmarkRepository,
    private val metaRepository: MetaRepository,
    private val salesforceSdk: PushHandler,
    private val ressortsViewModel: RessortsViewModel,
    private val composerRepository: ComposerRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Every write goes through update with copy, so concurrent coroutines replace whole snapshots
     * and never leave a half-changed state.
     */
    private val _authFlow = MutableStateFlow(AuthorizationUiState())
    val state: StateFlow<AuthorizationUiState> = _authFlow.asStateFlow()

    /**
     * Passes each Resource through unchanged and only adds a side effect on success: the shared
     * article CMS ids are saved as a set, so duplicate ids collapse to one entry.
     */
    private fun getUserProperty(
        context: Context
    ): Flow<Resource<UserProperty, UserPropertyError>> = paywallRepository.getUserProperty().map {
        when (it) {
            is Resource.Success -> {
                preferencesDataSource.giveawayArticleCmsIds = it.value.sharedArticlesCmsIds.toSet()
            }
            is Resource.Error -> {}
        }
        it
    }

    /**
     * On success, coroutineScope does not return until its launched child finishes. So the result
     * reaches handleAuthorized only after the OneSignal update, the Crashlytics user id and the
     * Salesforce fetch are done. A null accountId is sent to Crashlytics as an empty string, and a
     * Salesforce failure does not change the emitted result.
     */
    private fun checkIfUserIsAuthorized(context: Context): Flow<Resource<Unit, IsAuthorizedError>> = authorizationRepository.getIsUserAuthorized().map {
        when (it) {
            is Resource.Success -> {
                coroutineScope {
                    launch {
                        OneSignalHelper.updateLogin()
                        withContext(mainDispatcher) {
                            FirebaseCrashlytics.getInstance().apply {
                                setUserId(preferencesDataSource.accountId ?: "")
                            }
                        }
                        setupSalesforce(context).collect()
                    }
                }
            }
            is Resource.Error -> {}
        }
        it
    }

    /**
     * The fetched id is saved to preferences before updateContactKey is called. A failure is only
     * logged and never stops the login chain, because the caller collects this flow without
     * looking at the result.
     */
    private fun setupSalesforce(context: Context): Flow<Resource<String, GatewayError>> = metaRepository.getSalesforceId().map {
        when (it) {
            is Resource.Success -> {
                AppLogger.d("SalesforceId was successfully fetched.")
                preferencesDataSource.salesforceId = it.value
                salesforceSdk.updateContactKey()
            }
            is Resource.Error -> {
                AppLogger.e("Failed to fetch SalesforceId")
            }
        }
        it
    }

    /**
     * On success, the email becomes userName in both the UI state and preferences. The accountId
     * is also saved, and checkIfUserIsAuthorized later hands it to Crashlytics.
     */
    private fun updateUserInfo(
        context: Context,
        accessToken: String
    ): Flow<Resource<UserInfo, GatewayError>> = authorizationRepository.getUserInfo(accessToken, "wiwoone").map {
        when (it) {
            is Resource.Success -> {
                _authFlow.update { current -> current.copy(userName = it.value.email) }
                preferencesDataSource.accountId = it.value.accountId
                preferencesDataSource.userName = it.value.email
            }
            is Resource.Error -> {}
        }
        it
    }

    /**
     * Set on the first initialize call and never reset, so any later call, even with another
     * Context, does nothing.
     */
    private var initialized = false
    private var authProgressJob : Job? = null
    private var loggedOutJob : Job? = null

    /**
     * Reads the current snapshot of the progress logs, whose keys are epoch milliseconds, and
     * formats them in the device time zone. For example, key 0 on a UTC device becomes "01-01-1970
     * 00:00:00:000".
     */
    fun authLogEntries(): List<Pair<String, String>> {
        val progress = authorizationRepository.authProgressState.value
        return progress.logs.map { (key, value) ->
            val ts = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(key),
                ZoneId.systemDefault()
            ).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss:SSS"))
            ts to value
        }
    }

    /**
     * Runs the OAuth result handling on the background dispatcher, so the caller returns at once.
     */
    fun handleLoginResult(context: Context, result: ActivityResult) {
        viewModelScope.launch(coroutineDispatcher) {
            oAuthResultHandler.handleLoginResult(context, result)
        }
    }

    fun handleLogoutResult(result: ActivityResult) {
        viewModelScope.launch(coroutineDispatcher) {
            oAuthResultHandler.handleLogoutResult(result, 1001)
        }
    }

    /**
     * Guard against double initialization; without it, each call would add duplicate collectors.
     */
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true

        // On the single pass that gets past the guard, both jobs are still null, so cancel has no
        // effect.
        loggedOutJob?.cancel()
        loggedOutJob = viewModelScope.launch(coroutineDispatcher) {
            authorizationRepository.onLoggedOutLocally.collect {
                onLoggedOutLocally(context)
            }
        }

        authProgressJob?.cancel()
        // distinctUntilChanged means an error that repeats with no change in between is handled
        // only once. collectLatest drops the handling of an older error if a new one arrives
        // first. After each handled value the repository is told the refresh error was handled.
        authProgressJob = viewModelScope.launch(coroutineDispatcher) {
            authorizationRepository.authProgressState
                .map { it.refreshError }
                .distinctUntilChanged()
                .collectLatest { error ->
                    val authError = when (error) {
                        // These cases set error to null, which also clears any error shown before.
                        null,
                        OAuth2Error.AlreadyRunning,
                        OAuth2Error.Canceled,
                        OAuth2Error.NoAuthState,
                        OAuth2Error.LoginRequired -> null
                        // The only refresh error that carries its own message; every case below
                        // shows the default error text.
                        OAuth2Error.NoBrowserAvailable -> AuthorizationError.Default(context.getString(R.string.no_browser_available))
                        OAuth2Error.Network,
                        OAuth2Error.NoResultActivityFound,
                        is OAuth2Error.AuthResultError,
                        OAuth2Error.CreateTokenExchangeRequestError,
                        is OAuth2Error.TokenError,
                        is OAuth2Error.TokenRefreshError,
                        OAuth2Error.Unknown -> AuthorizationError.Default()
                    }
                    _authFlow.update { it.copy(error = authError) }

                    authorizationRepository.refreshErrorHandled()
                }
        }
        // Runs right away, while the two collectors above start asynchronously, so the initial
        // state does not depend on their first emissions.
        _authFlow.update { current ->
            current.copy(
                loggedIn = authorizationRepository.isUserLoggedIn(),
                userName = preferencesDataSource.userName
            )
        }
    }

    fun isUserLoggedIn(context: Context): Boolean = authorizationRepository.isUserLoggedIn()

    /**
     * isLoading works as a re-entry guard: a second call while a login is running returns without
     * effect. With includingRemote false, OAuth starts as a session refresh.
     */
    fun login(context: Context, includingRemote: Boolean = true) {
        if (_authFlow.value.isLoading) return
        _authFlow.update { current -> current.copy(isLoading = true, error = null) }

        viewModelScope.launch(coroutineDispatcher) {
            // first takes the first emission and then cancels the OAuth flow, so only one result
            // is handled.
            val loginResult = authorizationRepository
                .startOAuth(isSessionRefresh = !includingRemote)
                .first { true }

            when (loginResult) {
                is Resource.Success -> {
                    // A null result value and a null token both fall through to run. That path
                    // records an exception and logs out, including the remote logout.
                    loginResult.value?.accessToken?.let { token ->
                        updateUserInfo(context, token).collect { userResult ->
                            handleUserInfo(context, userResult)
                        }
                    } ?: run {
                        Firebase.crashlytics.recordException(Throwable("Access token is null"))
                        onDefaultError(context, true, "Access token is null")
                    }
                }
                is Resource.Error -> {
                    // Only CreateTokenExchangeRequestError, TokenError and NoAuthState also
                    // trigger a logout; the other errors just show an error.
                    when (loginResult.error) {
                        OAuth2Error.NoBrowserAvailable -> {
                            onDefaultError(
                                context,
                                false,
                                customErrorMessage = context.getString(R.string.no_browser_available)
                            )
                        }
                        OAuth2Error.NoResultActivityFound,
                        OAuth2Error.Unknown,
                        OAuth2Error.Network,
                        is OAuth2Error.AuthResultError,
                        is OAuth2Error.TokenRefreshError,
                        OAuth2Error.LoginRequired -> {
                            onDefaultError(context)
                        }
                        OAuth2Error.CreateTokenExchangeRequestError, is OAuth2Error.TokenError, OAuth2Error.NoAuthState -> {
                            onDefaultError(context, true)
                        }
                        // These cases reset loading without showing an error.
                        OAuth2Error.AlreadyRunning, OAuth2Error.Canceled -> {
                            _authFlow.update { current -> current.copy(isLoading = false, error = null) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The flow is cold, so nothing happens until a caller collects it. In the remote case, the
     * local logout runs after every remote result, success or error. Without remote, only the
     * local logout runs and Success is emitted.
     */
    fun logout(context: Context, includingRemote: Boolean = true): Flow<Resource<Unit, LogoutError>> {
        return if (includingRemote) {
            authorizationRepository.logout().map {
                authorizationRepository.tryLogoutLocally()
                it
            }
        } else {
            flow {
                authorizationRepository.tryLogoutLocally()
                emit(Resource.Success(Unit))
            }
        }
    }

    fun requestFreshAccessToken(): Flow<String?> = authorizationRepository.requestFreshAccessToken()

    /**
     * Clears the error both in the repository and in the UI state, so the distinct error collector
     * can react again to the same error later.
     */
    fun clearRefreshError() {
        authorizationRepository.refreshErrorHandled()
        _authFlow.update { current -> current.copy(error = null) }
    }

    /**
     * A logout here always includes the remote logout, because includingRemote keeps its default.
     * message is only logged, while customErrorMessage is put in the shown error; when it is null
     * the error is AuthorizationError.Default(null). isLoading is always reset.
     */
    private suspend fun onDefaultError(
        context: Context,
        shouldLogout: Boolean = false,
        message: String? = null,
        customErrorMessage: String? = null
    ) {
        if (shouldLogout) {
            logout(context).collect()
        }
        message?.let { AppLogger.e(it) }
        _authFlow.update { current ->
            current.copy(isLoading = false, error = AuthorizationError.Default(customErrorMessage))
        }
    }

    /**
     * Triggered by the repository's local-logout events that initialize subscribes to. Offline
     * mode ends on the main dispatcher, and the following steps then run in order on the
     * collecting coroutine. The last step sets loggedIn to false and clears userName.
     */
    private suspend fun onLoggedOutLocally(context: Context) {
        withContext(mainDispatcher) {
            offlineHelper.endOfflineMode()
        }
        bookmarksRepository.clearBookmarkedIds()
        bookmarksRepository.clearCachedBookmarks()
        salesforceSdk.updateContactKey()
        OneSignalHelper.updateLogin()
        ressortsViewModel.setRefreshing()
        _authFlow.update { current -> current.copy(loggedIn = false, userName = null) }
    }

    /**
     * Second step of the chain: the authorization check runs only after user info arrives;
     * otherwise the user is logged out and the error is logged.
     */
    private suspend fun handleUserInfo(context: Context, result: Resource<UserInfo, GatewayError>) {
        when (result) {
            is Resource.Success -> {
                checkIfUserIsAuthorized(context).collect { authorized ->
                    handleAuthorized(context, authorized)
                }
            }
            is Resource.Error -> {
                onDefaultError(context, true, "Failed to fetch user info: ${result.error}")
            }
        }
    }

    /**
     * Only an Unauthorized result leads to a logout. Other authorization errors just show the
     * default error and keep the session.
     */
    private suspend fun handleAuthorized(context: Context, result: Resource<Unit, IsAuthorizedError>) {
        when (result) {
            is Resource.Success -> {
                getUserProperty(context).collect { properties ->
                    handlePropertiesFetched(context, properties)
                }
            }
            is Resource.Error -> {
                val isUnauthorized = result.error == IsAuthorizedError.Unauthorized
                onDefaultError(
                    context,
                    isUnauthorized,
                    "Failed to check if user is authorized: ${result.error}"
                )
            }
        }
    }

    /**
     * The login chain's only place that sets loggedIn to true. The composer prefetch runs after
     * the state update, in the same coroutine.
     */
    private suspend fun handlePropertiesFetched(context: Context, result: Resource<UserProperty, UserPropertyError>) {
        when (result) {
            is Resource.Success -> {
                _authFlow.update { current -> current.copy(loggedIn = true, isLoading = false, error = null) }
                composerRepository.prefetchIfAuthenticated()
            }
            is Resource.Error -> {
                // A failed property fetch logs the user out even though the earlier steps
                // succeeded.
                onDefaultError(context, true, "Failed to fetch user properties: ${result.error}")
            }
        }
    }
}
