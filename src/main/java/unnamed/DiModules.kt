package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.domain.repository.ArticleRepository
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.ConsentRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import com.prirador.shared.presentation.auth.OAuthConfig
import com.prirador.shared.presentation.auth.OAuthControllerImpl
import com.prirador.shared.presentation.auth.OAuthResultHandler
import com.prirador.shared.utils.NetworkHelper

import de.jaltetor.one.ui._base.LogoutActivity
import de.jaltetor.one.ui._common.WiWoWebView
import de.jaltetor.one.ui.article.ui.elements.DetailTextView
import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.NotificationChannelController
import de.jaltetor.one.util.controller.ProductsController
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.OfflineHelper
import de.jaltetor.one.util.helper.PriceHelper
import de.jaltetor.one.util.helper.ShareHelper
import de.jaltetor.one.util.helper.StartupHelper
import de.jaltetor.one.util.helper.UIHelper

import kotlinx.coroutines.CoroutineDispatcher

import net.openid.appauth.AuthorizationException

import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val appModule: Module = module {
    factory {
        WiWoWebView(get<Context>())
    }

    factory {
        DSADetailTextView(get<Context>())
    }

    factory {
        DetailTextView(get<Context>())
    }

    factory {
        ButtonItem(get<DeeplinkHelper>())
    }

    single {
        ConsentController(
            get<ConsentHelper>(),
            get<ConsentRepository>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher")),
            get<CoroutineDispatcher>(named("mainDispatcher"))
        )
    }

    single {
        CheckoutState(
            get<PurchaseController>(),
            get<AuthViewModel>(),
            get<ProductsController>(),
            get<MainViewModel>(),
            get<PaywallRepository>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        ArticleSync(
            get<ArticlesViewModel>(),
            get<ContentRepository>(),
            get<DeeplinkDispatcher>(),
            get<CoroutineDispatcher>(named("ioDispatcher"))
        )
    }

    single {
        RessortsViewModel(
            androidApplication(),
            get<ContentRepository>(),
            get<ConsentHelper>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        MetaState(
            AnalyticsTracker,
            get<MetaRepository>(),
            get<PreferencesDataSource>()
        )
    }

    single {
        OnboardingState(get<QueueHolder>())
    }

    factory {
        NotificationChannel(get<NotificationChannelController>())
    }

    single {
        ArticlesViewModel(
            get<NewsItemTypeMapper>(),
            get<PreferencesDataSource>(),
            get<SessionStore>(),
            get<ContentRepository>(),
            get<PaywallController>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    // The article id has to be passed as a parameter when requesting this dialog; it cannot be
    // resolved from the graph.
    factory { (articleId: String) ->
        BookmarkDialog(
            get<BookmarkRepository>(),
            get<MainViewModel>(),
            get<ContentViewModel>(),
            get<EmailConfirmationViewModel>(),
            articleId,
            AnalyticsTracker,
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        ArticleLoader(
            get<BookmarkRepository>(),
            get<MainViewModel>(),
            get<EmailConfirmationViewModel>(),
            AnalyticsTracker,
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    single {
        StartupRoute(
            get<PreferencesDataSource>(),
            get<StartupHelper>(),
            DeeplinkHelper
        )
    }

    single {
        DetailState()
    }

    single {
        BookmarksViewModel(
            get<BookmarkRepository>(),
            get<MainViewModel>(),
            get<EmailConfirmationViewModel>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        TeaserMapper(
            get<BookmarkRepository>(),
            get<ContentViewModel>()
        )
    }

    // Created eagerly when the Koin graph starts, not on first injection.
    single(createdAtStart = true) {
        ShortcutHelper(androidApplication())
    }

    factory {
        ProductBinder(AnalyticsTracker)
    }

    factory {
        AppStartup(
            get<ContentRepository>(),
            get<ArticlesViewModel>(),
            NetworkHelper,
            DeeplinkHelper,
            ImageLoadingHelper,
            AnalyticsTracker,
            get<PaywallController>(),
            get<PurchaseController>(),
            get<ConsentHelper>(),
            get<EmailConfirmationViewModel>(),
            get<JsonDecoder>(),
            get<CoroutineDispatcher>(named("defaultDispatcher")),
            get<CoroutineDispatcher>(named("ioDispatcher"))
        )
    }

    factory {
        SessionStore(get<PreferencesDataSource>())
    }

    factory {
        ShareViewModel(
            get<ArticleRepository>(),
            get<PreferencesDataSource>(),
            get<ShareHelper>(),
            AnalyticsTracker,
            get<AuthViewModel>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        SubscriptionState(
            get<PaywallRepository>(),
            get<PurchaseController>(),
            get<MainViewModel>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    // SubscriptionState is a factory, so this singleton keeps the one instance it was created with
    // for the life of the graph.
    single {
        SyncCoordinator(
            get<SubscriptionState>(),
            get<MainViewModel>(),
            get<PreferencesDataSource>(),
            get<MetaRepository>(),
            get<AuthViewModel>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        OfflineState(
            get<OfflineHelper>(),
            get<PreferencesDataSource>(),
            get<EmailConfirmationViewModel>(),
            get<CoroutineDispatcher>(named("ioDispatcher"))
        )
    }

    factory {
        SimpleState()
    }

    factory {
        TrackingStore(get<PreferencesDataSource>())
    }

    factory {
        TrackingClient(
            get<AnalyticsTrackerService>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    single {
        LoadingState()
    }

    single {
        EmptyDetector()
    }

    single {
        PaywallController(
            get<PurchaseController>(),
            get<ProductsController>(),
            get<PaywallRepository>(),
            AnalyticsTracker,
            get<MainViewModel>(),
            get<PriceHelper>(),
            get<PreferencesDataSource>(),
            get<PaywallConfig>(),
            get<ComposerRepository>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        PurchaseFlow(
            get<PurchaseController>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        NotificationPrefs(
            get<PreferencesDataSource>(),
            get<StartupState>()
        )
    }

    single {
        ContentViewModel(get<PreferencesDataSource>())
    }

    factory {
        AdTracker(
            get<AdMobHelper>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    single {
        DeeplinkDispatcher(
            get<ArticlesViewModel>(),
            DeeplinkHelper
        )
    }

    // A factory, so every consumer gets its own AuthViewModel, including the singletons
    // CheckoutState and SyncCoordinator, which each keep the instance they got at creation.
    factory {
        AuthViewModel(get<SettingsHolder>())
    }

    // Both parameters must be given in this order; a missing one fails when the factory runs.
    factory {
        val firstArgument: String = it[0]
        val secondArgument: String = it[1]
        ContentPageViewModel(
            get<ContentRepository>(),
            get<ContentViewModel>(),
            AnalyticsTracker,
            firstArgument,
            secondArgument
        )
    }

    factory {
        PlayerState(get<ContentRepository>())
    }

    factory {
        // The product id comes from the caller's parameters, not from the graph.
        val fallbackProductId: String = it[0]
        ProductLookup(
            get<ContentRepository>(),
            AnalyticsTracker,
            fallbackProductId
        )
    }

    single {
        SettingsHolder
    }

    // One OAuthControllerImpl instance backs both the OAuthController and OAuthResultHandler
    // bindings below, so both interfaces share its state. Loading, storing and the launcher
    // lookups are passed as lambdas, so they run on each call rather than once when this single is
    // created.
    single {
        val preferences = get<PreferencesDataSource>()
        OAuthControllerImpl(
            AppAuthService(androidApplication()),
            OAuthConfig(
                "YOUR_OAUTH_CLIENT_ID",
                "com.example.newsapp:/oauth2redirect",
                "logout?service=com.example.newsapp.logout:/oauth2redirect",
                "https://id.newsapp.example",
                "https://id.staging.newsapp.example"
            ),
            { getTokenExchangeRequestSecret(preferences) },
            { loadAuthState(preferences) },
            { state -> storeAuthState(preferences, state) },
            { logoutUri -> buildLogoutIntent(this, logoutUri) },
            { performLocalLogout(this) },
            { isProdStage(this) },
            { isDarkMode(this) },
            { resolveLoginLauncher() },
            { resolveLogoutLauncher() }
        )
    }

    // Bound to the existing instance instead of a new one, so a result delivered through
    // OAuthResultHandler reaches the same controller that started the flow.
    single<OAuthController> {
        get<OAuthControllerImpl>()
    }

    single<OAuthResultHandler> {
        get<OAuthControllerImpl>()
    }

    single {
        MainViewModel(
            get<AuthorizationRepository>(),
            get<PaywallRepository>(),
            get<OAuthResultHandler>(),
            get<OfflineHelper>(),
            get<PreferencesDataSource>(),
            get<BookmarkRepository>(),
            get<MetaRepository>(),
            get<ConfigStore>(),
            get<RessortsViewModel>(),
            get<ComposerRepository>(),
            get<CoroutineDispatcher>(named("defaultDispatcher")),
            get<CoroutineDispatcher>(named("mainDispatcher"))
        )
    }

    // Created eagerly, which also builds MainViewModel, ConsentController, CheckoutState and their
    // own dependencies at graph startup.
    single(createdAtStart = true) {
        StartupState(
            get<MainViewModel>(),
            get<BookmarkRepository>(),
            get<StartupHelper>(),
            get<ConsentController>(),
            get<CheckoutState>(),
            AnalyticsTracker,
            get<PaywallRepository>(),
            get<MetaRepository>(),
            get<ComposerRepository>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    factory {
        EmailConfirmationViewModel(get<AuthViewModel>())
    }

    single {
        AudioState(get<AudioController>())
    }
}

private fun getTokenExchangeRequestSecret(preferences: PreferencesDataSource): String? =
    preferences.getTokenExchangeRequestSecret()

// Restores the persisted authorization state from its stored JSON form.
private fun loadAuthState(preferences: PreferencesDataSource): AuthState? {
    // No stored value means no prior authorization, and null is returned before any parsing. A
    // stored empty string does not reach the JSONObject call; the check below rejects it first.
    val jsonString: String = preferences.getAuthState() ?: return null
    JsonPreconditions.checkNotEmpty(jsonString, "jsonStr cannot be null or empty")
    val json = JSONObject(jsonString)

    val authStateTemp = AuthState()

    // Top-level fields are read with the optional helpers, so a missing "refreshToken" or "scope"
    // leaves that field unset instead of failing.
    authStateTemp.refreshToken = JsonUtils.optString("refreshToken", json)

    authStateTemp.scope = JsonUtils.optString("scope", json)

    if (json.has("config")) {
        authStateTemp.configuration = AuthConfig.fromJson(json.getJSONObject("config"))
    }

    if (json.has("mAuthorizationException")) {
        authStateTemp.authorizationException =
            AuthorizationException.fromJson(json.getJSONObject("mAuthorizationException"))
    }

    if (json.has("lastAuthorizationResponse")) {
        authStateTemp.lastAuthorizationResponse =
            AuthResponseParser.parse(json.getJSONObject("lastAuthorizationResponse"))
    }

    if (json.has("mLastTokenResponse")) {
        val tokenRespJson = json.getJSONObject("mLastTokenResponse")

        if (tokenRespJson.has("request")) {
            val tokenReqJson = tokenRespJson.getJSONObject("request")
            JsonPreconditions.checkNotNull(tokenReqJson, "json object cannot be null")

            val config = AuthConfig.fromJson(tokenReqJson.getJSONObject("configuration"))

            // "clientId" and "grantType" are read with getString while the other request fields
            // are optional, so these two are the required keys of a stored token request.
            val clientId = JsonUtils.getString("clientId", tokenReqJson)
            val nonce = JsonUtils.optString("nonce", tokenReqJson)
            val grantType = JsonUtils.getString("grantType", tokenReqJson)

            val redirectUri = JsonUtils.optUri("redirectUri", tokenReqJson)
            val scope = JsonUtils.optString("scope", tokenReqJson)
            val authorizationCode = JsonUtils.optString("authorizationCode", tokenReqJson)
            val refreshToken = JsonUtils.optString("refreshToken", tokenReqJson)
            val codeVerifier = JsonUtils.optString("codeVerifier", tokenReqJson)
            val additionalParams = JsonUtils.optStringMap("additionalParameters", tokenReqJson)

            val tokenReq = TokenRequestData(
                config, clientId, nonce, grantType,
                redirectUri, scope, authorizationCode,
                refreshToken, codeVerifier, additionalParams,
            )

            val tokenType = JsonUtils.optString("token_type", tokenRespJson)
            val accessToken = JsonUtils.optString("access_token", tokenRespJson)
            val expiresAt = JsonUtils.optLong("expires_at", tokenRespJson)
            val idToken = JsonUtils.optString("id_token", tokenRespJson)
            val refresh = JsonUtils.optString("refresh_token", tokenRespJson)
            val tokenRespScope = JsonUtils.optString("scope", tokenRespJson)
            val tokenRespParams = JsonUtils.optStringMap("additionalParameters", tokenRespJson)

            authStateTemp.lastTokenResponse = TokenResponseData(
                tokenReq, tokenType, accessToken, expiresAt,
                idToken, refresh, tokenRespScope, tokenRespParams,
            )
        } else {
            // A stored token response without its request cannot be rebuilt, so the whole state is
            // dropped rather than returning one with a partial token response. The caller then
            // sees no stored authorization.
            logError("token request not provided and not found in JSON")

            return null
        }
    }

    if (json.has("lastRegistrationResponse")) {
        val regRespJson = json.getJSONObject("lastRegistrationResponse")
        JsonPreconditions.checkNotNull(regRespJson, "json cannot be null")

        // As with the token response, a registration response is only rebuilt together with its
        // request. Without the request the restore yields null instead of an auth state missing
        // its registration.
        if (!regRespJson.has("request")) {
            logError("registration request not found in JSON")

            return null
        }

        val regReqJson = regRespJson.getJSONObject("request")
        JsonPreconditions.checkNotNull(regReqJson, "json must not be null")

        val config = AuthConfig.fromJson(regReqJson.getJSONObject("configuration"))

        // Unlike a missing token or registration request, a missing "redirect_uris" throws instead
        // of returning null, so the caller receives a JSONException rather than an absent state.
        if (!regReqJson.has("redirect_uris")) {
            throw JSONException("field \"redirect_uris\" not found in json object")
        }

        val redirectUris = regReqJson.getJSONArray("redirect_uris")
        val uris: MutableList<Uri> = mutableListOf()

        // Each array entry is turned into a Uri through its string form, keeping the stored order.
        // An empty array gives an empty list, not an error.
        redirectUris?.let {
            (0 until redirectUris.length()).forEach { index ->
                uris.add(Uri.parse(redirectUris.get(index).toString()))
            }
        }

        val responseTypes = JsonUtils.optStringList("response_types", regReqJson)
        val grantTypes = JsonUtils.optStringList("grant_types", regReqJson)
        val subjectType = JsonUtils.optString("subject_type", regReqJson)
        // A missing "jwks" key here aborts the whole restore, unlike the optional fields around
        // it, so a stored registration request without "jwks" yields no auth state at all.
        val jwksUri = JsonUtils.optUri("jwks_uri", regReqJson)
        val jwks = JsonUtils.getJsonObject("jwks", regReqJson)
        val tokenEndpointAuthMethod = JsonUtils.optString("token_endpoint_auth_method", regReqJson)
        val additionalParams = JsonUtils.optStringMap("additionalParameters", regReqJson)

        val regReq = RegistrationRequestData(
            config,
            uris,
            responseTypes,
            grantTypes,
            subjectType,
            jwksUri,
            jwks,
            tokenEndpointAuthMethod,
            additionalParams
        )

        // "client_id" is the one required key of the registration response itself; the issue and
        // expiry times and the secret are optional.
        val clientId = JsonUtils.getString("client_id", regRespJson)
        val clientIdIssuedAt = JsonUtils.optLong("client_id_issued_at", regRespJson)
        val clientSecret = JsonUtils.optString("client_secret", regRespJson)
        val clientSecretExpiresAt = JsonUtils.optLong("client_secret_expires_at", regRespJson)
        val registrationAccessToken = JsonUtils.optString("registration_access_token", regRespJson)
        val registrationClientUri = JsonUtils.optUri("registration_client_uri", regRespJson)
        val regRespTokenEndpointAuthMethod =
            JsonUtils.optString("token_endpoint_auth_method", regRespJson)
        val regRespAdditionalParams =
            JsonUtils.optStringMap("additionalParameters", regRespJson)

        authStateTemp.lastRegistrationResponse = RegistrationResponseData(
            regReq, clientId, clientIdIssuedAt, clientSecret, clientSecretExpiresAt,
            registrationAccessToken, registrationClientUri,
            regRespTokenEndpointAuthMethod, regRespAdditionalParams,
        )
    }

    return authStateTemp
}

/**
 * A null state is passed on as null, so clearing the auth state goes through the same setter as
 * saving it.
 */
private fun storeAuthState(preferences: PreferencesDataSource, state: AuthState?) {
    preferences.setAuthState(state?.jsonSerializeString())
}

/**
 * The logout URI travels to LogoutActivity as an extra under this key, so the activity must read
 * the same key.
 */
private fun buildLogoutIntent(scope: Scope, appAuthRedirectUriString: String): Intent {
    val intent = Intent(scope.androidApplication(), LogoutActivity::class.java)
    intent.putExtra("logout_uri_param_name", appAuthRedirectUriString)
    return intent
}

private fun performLocalLogout(scope: Scope) {
    scope.get<AuthorizationRepository>().tryLogoutLocally()
}

private fun isProdStage(scope: Scope): Boolean {
    val metaRepo = scope.get<MetaRepository>()
    // Compared by stage name, so any stage whose name equals the PROD staging level's name counts
    // as production.
    return metaRepo.getStage().stageName == ServerEnvironment.PROD.stagingLevel.stageName
}

private fun isDarkMode(scope: Scope): Boolean = UIHelper.isDarkModeEnabled(scope.androidApplication())

private fun resolveLoginLauncher() = SettingsHolder.currentActivity()?.loginLauncher

private fun resolveLogoutLauncher() = SettingsHolder.currentActivity()?.logoutLauncher
