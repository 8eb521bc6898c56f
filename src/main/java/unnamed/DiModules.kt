/*
 * Declares the app's Koin dependency graph as one module. It registers views, view models,
 * controllers, helpers and coroutine dispatchers, each either as a shared single or as a new
 * factory instance per request. Each definition resolves its constructor arguments from the same
 * container by type, picks one of three dispatchers by name, or takes runtime parameters from the
 * caller. Some Kotlin objects are passed in directly instead of being resolved. The private
 * functions at the end back the OAuth controller's callbacks: they read and persist AppAuth state
 * through preferences, build the logout intent, and report stage, theme and launchers at the
 * moment the controller asks.
 */
package unnamed

import android.content.Context
import android.content.Intent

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
import de.jaltetor.one.util.helper.BookmarksUiHelper
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.OfflineHelper
import de.jaltetor.one.util.helper.PriceHelper
import de.jaltetor.one.util.helper.ShareHelper
import de.jaltetor.one.util.helper.StartupHelper
import de.jaltetor.one.util.helper.UIHelper

import coil3.ImageLoader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.Preconditions
import net.openid.appauth.internal.Logger

import org.json.JSONObject
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * A single is built on first request and then shared for the container's lifetime; a factory runs
 * again on every get. When a single receives a factory-made dependency, it keeps that one instance
 * for as long as the single lives.
 */
val appModule: Module = module {
    // Views are factories, so every injection point gets its own view built on the Context bound
    // in the container.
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
        // DeeplinkHelper is referenced directly rather than resolved with get, so no Koin
        // definition can replace it here; the same holds for AnalyticsTracker, NetworkHelper and
        // ImageLoadingHelper below.
        ButtonItem(DeeplinkHelper)
    }

    // This uses both the default and the main dispatcher, so the qualifier names must match the
    // dispatcher definitions further down exactly, or resolution fails at runtime.
    single {
        ConsentController(
            get<ConsentHelper>(),
            get<ConsentRepository>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher")),
            get<CoroutineDispatcher>(named("mainDispatcher"))
        )
    }

    // This single captures one AuthViewModel from its factory. That instance stays fixed for the
    // app's lifetime even though other requesters each get a fresh one.
    single {
        CheckoutState(
            get<PurchaseController>(),
            get<AuthViewModel>(),
            get<ProductsController>(),
            get<AuthorizationViewModel>(),
            get<PaywallRepository>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    // A new ArticleSync per request, all sharing the single ArticlesViewModel and
    // DeeplinkDispatcher, and working on the IO dispatcher.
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
        WebViewModel(
            AnalyticsTracker,
            get<MetaRepository>(),
            get<PreferencesDataSource>()
        )
    }

    single {
        OnboardingState(get<PodcastRepository2>())
    }

    single {
        PlaybackViewModel(get<PodcastRepository2>())
    }

    single {
        DownloadsViewModel(get<PodcastRepository2>())
    }

    single {
        ImageView2()
    }

    factory {
        NotificationChannel(get<NotificationChannelController>())
    }

    // One ArticlesViewModel is shared by ArticleSync, ArticleViewModel and DeeplinkDispatcher, so
    // state held in it is seen by all three.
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

    // Callers must supply the article id through parametersOf; without it, destructuring the
    // parameters fails when the factory is resolved.
    factory { (articleId: String) ->
        TeaserViewModel(
            get<BookmarkRepository>(),
            get<AuthorizationViewModel>(),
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
            get<AuthorizationViewModel>(),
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
            get<AuthorizationViewModel>(),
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

    // Created eagerly when the container starts instead of on first request.
    single(createdAtStart = true) {
        ShortcutHelper(androidApplication())
    }

    factory {
        ProductBinder(AnalyticsTracker)
    }

    factory {
        ArticleViewModel(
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
            get<Moshi>(),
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
            get<AuthorizationViewModel>(),
            get<PreferencesDataSource>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    // SubscriptionState is a factory, so this single builds one at its own creation and keeps it.
    single {
        SettingsViewModel(
            get<SubscriptionState>(),
            get<AuthorizationViewModel>(),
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

    // One PaywallController is shared by ArticlesViewModel and every ArticleViewModel.
    single {
        PaywallController(
            get<PurchaseController>(),
            get<ProductsController>(),
            get<PaywallRepository>(),
            AnalyticsTracker,
            get<AuthorizationViewModel>(),
            get<PriceHelper>(),
            get<PreferencesDataSource>(),
            get<PianoComposerSdk>(),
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
        EPaperAllEditionsPresenter(get<ContentRepository>())
    }

    single {
        BookmarksUiHelper(get<BookmarkRepository>())
    }

    factory {
        EPaperMyEditionsPresenter(androidContext(), get<ContentRepository>())
    }

    factory {
        AdTracker(
            get<AdMobHelper>(),
            get<CoroutineDispatcher>(named("defaultDispatcher"))
        )
    }

    // Each SearchViewModel gets a new SearchPresenter through the SearchContract binding below.
    factory {
        SearchViewModel(get<SearchContract>(), get<BookmarkRepository>(), get<ContentViewModel>())
    }

    // Binds the interface type to SearchPresenter, so get<SearchContract>() resolves here and not
    // by the concrete class.
    factory<SearchContract> {
        SearchPresenter(get<ContentRepository>(), get<PreferencesDataSource>())
    }

    single {
        DeeplinkDispatcher(
            get<ArticlesViewModel>(),
            DeeplinkHelper
        )
    }

    factory {
        AuthViewModel(get<SettingsHolder>())
    }

    // Two string parameters are read by position, so callers must pass them in this order, e.g.
    // parametersOf(a, b) gives firstArgument = a and secondArgument = b.
    factory {
        val firstArgument: String = it[0]
        val secondArgument: String = it[1]
        AuthorPageViewModel(
            get<ContentRepository>(),
            get<ContentViewModel>(),
            AnalyticsTracker,
            firstArgument,
            secondArgument
        )
    }

    factory {
        NewstickerViewModel(get<ContentRepository>())
    }

    factory {
        // Exactly one string parameter is expected; it is passed on as the fallback product id.
        val fallbackProductId: String = it[0]
        ProductLookup(
            get<ContentRepository>(),
            AnalyticsTracker,
            fallbackProductId
        )
    }

    // Registers the SettingsHolder object so AuthViewModel can receive it by get. The launcher
    // functions at the end reference it directly.
    single {
        SettingsHolder
    }

    single {
        PushHandler(get<PreferencesDataSource>())
    }

    single {
        PianoComposerSdk()
    }

    single {
        PurchaseController(
            androidApplication(),
            get<MetaRepository>(),
            get<AuthorizationRepository>(),
            get<PaywallRepository>(),
            get<PreferencesDataSource>()
        )
    }

    single {
        ProductsController(get<PreferencesDataSource>())
    }

    single {
        PriceHelper()
    }

    // Bound as Tracker; the three untyped get() calls resolve whatever types
    // PianoAnalyticsTracker's constructor declares.
    single<Tracker> {
        PianoAnalyticsTracker(androidContext(), get(), get(), get())
    }

    single {
        AnalyticsTrackerService()
    }

    single {
        ConsentHelper(get<MetaRepository>(), get<PreferencesDataSource>())
    }

    single {
        NotificationChannelController(androidContext(), get<PreferencesDataSource>())
    }

    single {
        AudioController(get<Context>())
    }

    single {
        ShareHelper(get<PreferencesDataSource>())
    }

    // One shared Moshi with reflection-based adapters for Kotlin classes, used by
    // ArticleViewModel.
    single {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    single {
        PodcastRepository2(androidContext(), get())
    }

    single {
        StartupHelper()
    }

    single<ImageLoader> {
        ImageLoader(androidContext())
    }

    // These three qualified dispatchers are what every named("...Dispatcher") lookup in this
    // module resolves to.
    single<CoroutineDispatcher>(named("defaultDispatcher")) {
        Dispatchers.Default
    }

    single<CoroutineDispatcher>(named("ioDispatcher")) {
        Dispatchers.IO
    }

    single<CoroutineDispatcher>(named("mainDispatcher")) {
        Dispatchers.Main
    }

    single {
        // The first three arguments are resolved from the constructor's parameter types; the
        // fourth is the shared ImageLoader.
        OfflineHelper(get(), get(), get(), get<ImageLoader>())
    }

    single {
        // Preferences and signInUrl are read once when this single is created. A stored sign-in
        // URL replaces the fixed fallback, but later changes to it do not reach this config. The
        // lambdas, by contrast, run on each call, so auth state, secret, stage, theme and
        // launchers are read fresh every time.
        val preferences = get<PreferencesDataSource>()
        OAuthControllerImpl(
            AuthorizationService(androidApplication()),
            OAuthConfig(
                "YOUR_OAUTH_CLIENT_ID",
                "com.example.newsapp:/oauth2redirect",
                "logout?service=com.example.newsapp.logout:/oauth2redirect",
                "https://id.newsapp.example",
                preferences.signInUrl ?: "https://id.staging.newsapp.example"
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

    // Returns the same OAuthControllerImpl single, so both interface bindings share one controller
    // and its state.
    single<OAuthController> {
        get<OAuthControllerImpl>()
    }

    single<OAuthResultHandler> {
        get<OAuthControllerImpl>()
    }

    // Receives the controller as an OAuthResultHandler and shares the single RessortsViewModel and
    // PushHandler.
    single {
        AuthorizationViewModel(
            get<AuthorizationRepository>(),
            get<PaywallRepository>(),
            get<OAuthResultHandler>(),
            get<OfflineHelper>(),
            get<PreferencesDataSource>(),
            get<BookmarkRepository>(),
            get<MetaRepository>(),
            get<PushHandler>(),
            get<RessortsViewModel>(),
            get<ComposerRepository>(),
            get<CoroutineDispatcher>(named("defaultDispatcher")),
            get<CoroutineDispatcher>(named("mainDispatcher"))
        )
    }

    // Created at container start. This also forces creation of everything it resolves, including
    // AuthorizationViewModel, ConsentController and CheckoutState with their own dependencies.
    single(createdAtStart = true) {
        StartupState(
            get<AuthorizationViewModel>(),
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

    // A new instance per request. BookmarksViewModel, OfflineState, TeaserViewModel and others
    // each receive their own.
    factory {
        EmailConfirmationViewModel(get<AuthViewModel>())
    }

    single {
        AudioState(get<AudioController>())
    }
}

/**
 * A missing stored secret becomes an empty string, so the callback never returns null.
 */
private fun getTokenExchangeRequestSecret(preferences: PreferencesDataSource): String =
    preferences.getTokenExchangeRequestSecret().orEmpty()

// Restores the persisted authorization state from its stored JSON form.
private fun loadAuthState(preferences: PreferencesDataSource): AuthState? {
    // No stored state yields null; Preconditions.checkNotEmpty throws on an empty string, and
    // JSONObject throws on malformed JSON.
    val jsonString: String = preferences.getAuthState() ?: return null
    Preconditions.checkNotEmpty(jsonString, "jsonStr cannot be null or empty")
    val json = JSONObject(jsonString)

    // A token response without its request makes the whole stored state unusable, so the state is
    // discarded rather than partly restored.
    if (json.has("mLastTokenResponse") && !json.getJSONObject("mLastTokenResponse").has("request")) {
        Logger.error("token request not provided and not found in JSON")
        return null
    }

    // The registration response gets the same check: if its request is missing, null is returned
    // after logging.
    if (json.has("lastRegistrationResponse") && !json.getJSONObject("lastRegistrationResponse").has("request")) {
        Logger.error("registration request not found in JSON")
        return null
    }

    // Everything else is AppAuth's own format (AuthState.jsonSerializeString wrote it).
    return AuthState.jsonDeserialize(json)
}

/**
 * A null state is passed through to setAuthState as null.
 */
private fun storeAuthState(preferences: PreferencesDataSource, state: AuthState?) {
    preferences.setAuthState(state?.jsonSerializeString())
}

/**
 * Targets LogoutActivity through the application context and hands the logout URI over as an
 * intent extra.
 */
private fun buildLogoutIntent(scope: Scope, appAuthRedirectUriString: String): Intent {
    val intent = Intent(scope.androidApplication(), LogoutActivity::class.java)
    intent.putExtra("logout_uri_param_name", appAuthRedirectUriString)
    return intent
}

/**
 * Resolved from the Koin scope at call time, so the repository is looked up on each logout.
 */
private fun performLocalLogout(scope: Scope) {
    scope.get<AuthorizationRepository>().tryLogoutLocally()
}

/**
 * Compares stage names as strings; any stage whose name differs from the PROD staging level's
 * counts as not production.
 */
private fun isProdStage(scope: Scope): Boolean {
    val metaRepo = scope.get<MetaRepository>()
    return metaRepo.getStage().stageName == ServerEnvironment.PROD.stagingLevel.stageName
}

/**
 * Reads the current theme from the application on every call.
 */
private fun isDarkMode(scope: Scope): Boolean = UIHelper.isDarkModeEnabled(scope.androidApplication())

/**
 * Evaluates to null when SettingsHolder has no current activity, so the controller gets no
 * launcher in that case.
 */
private fun resolveLoginLauncher() = SettingsHolder.currentActivity()?.loginLauncher

/**
 * Same lookup as the login launcher, returning the activity's logout launcher or null.
 */
private fun resolveLogoutLauncher() = SettingsHolder.currentActivity()?.logoutLauncher
