/*
 * Wires the app's networking into Koin, from two OkHttp interceptors through a shared
 * NetworkConfig and NetworkFactory to seven Retrofit API interfaces. Each API provider asks for
 * the NetworkFactory, which needs the NetworkConfig, which in turn needs the header and logging
 * interceptors. The header interceptor reads stored preferences and fetches access tokens from the
 * authorization repository. The base URL comes from a stored stage URL, or the production gateway
 * if none is stored.
 */
package unnamed

import android.content.pm.ApplicationInfo
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.network.NetworkConfig
import com.prirador.shared.network.NetworkFactory
import com.prirador.shared.network.api.ArticleApi
import com.prirador.shared.network.api.AuthApi
import com.prirador.shared.network.api.BookmarkApi
import com.prirador.shared.network.api.ComposerApi
import com.prirador.shared.network.api.ConsentApi
import com.prirador.shared.network.api.MetaApi
import com.prirador.shared.network.api.PaywallApi
import com.prirador.shared.utils.extensions.getAppVersionName
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Each entry is a Koin singleton built on first request and looked up by type, so these lines can
 * appear in any order.
 */
val networkModule: Module = module {
    single { provideLoggingInterceptor(this, it) }
    single { provideHeaderInterceptor(this, it) }
    single { provideNetworkConfig(this, it) }
    single { provideNetworkFactory(this, it) }
    single { provideArticleApi(this, it) }
    single { provideBookmarkApi(this, it) }
    single { provideComposerApi(this, it) }
    single { provideAuthApi(this, it) }
    single { provideConsentApi(this, it) }
    single { provideMetaApi(this, it) }
    single { providePaywallApi(this, it) }
}

private fun provideLoggingInterceptor(
    scope: Scope,
    params: ParametersHolder,
): HttpLoggingInterceptor {
    val logging = HttpLoggingInterceptor()
    // Tests the FLAG_DEBUGGABLE bit, so only debuggable builds log full request and response
    // bodies; all other builds get Level.NONE and log nothing.
    val debuggable =
        (scope.androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    logging.setLevel(
        if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    )
    return logging
}

private fun provideHeaderInterceptor(
    scope: Scope,
    params: ParametersHolder,
): HeaderInterceptor {
    val context = scope.androidContext()
    val preferences = scope.get<PreferencesDataSource>()
    val versionName =
        scope.androidContext().getAppVersionName()
    // The repository is resolved each time the lambda runs, not here, so building the interceptor
    // does not build AuthorizationRepository. Each call suspends until the token flow's first
    // emission, which may be null.
    val tokenProvider: suspend () -> String? = {
        scope.get<AuthorizationRepository>().requestFreshAccessToken().first()
    }
    return HeaderInterceptor(context, preferences, versionName, tokenProvider)
}

private fun provideNetworkConfig(
    scope: Scope,
    params: ParametersHolder,
): NetworkConfig {
    // Uses the stored stage URL or the production gateway, prefixed with https:// when no scheme is given
    val baseUrl = {
        val preferences = scope.get<PreferencesDataSource>()
        val candidate = preferences.getStageUrl()
        val stageUrl = candidate ?: ServerEnvironment.PROD.stagingLevel.gatewayUrl
        if (!stageUrl.startsWith("http")) "https://" + stageUrl else stageUrl
    }
    // The header interceptor comes before the logging one, and this order is handed to
    // NetworkConfig as given.
    val interceptors =
        listOf<Interceptor>(
            scope.get<HeaderInterceptor>(),
            scope.get<HttpLoggingInterceptor>()
        )
    return NetworkConfig(baseUrl, interceptors = interceptors)
}

private fun provideNetworkFactory(
    scope: Scope,
    params: ParametersHolder,
): NetworkFactory {
    // Every API provider below shares this one config through the NetworkFactory singleton.
    val config = scope.get<NetworkConfig>()
    return NetworkFactory(config)
}

private fun provideArticleApi(
    scope: Scope,
    params: ParametersHolder,
): ArticleApi {
    val networkFactory = scope.get<NetworkFactory>()
    // getRetrofit suspends, so runBlocking holds whichever thread first injects ArticleApi until
    // it returns.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    // Retrofit builds a proxy whose methods map to the interface's HTTP annotations.
    return retrofit.create(ArticleApi::class.java)
}

private fun provideBookmarkApi(
    scope: Scope,
    params: ParametersHolder,
): BookmarkApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Same blocking pattern as ArticleApi, but on first injection of BookmarkApi.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    return retrofit.create(BookmarkApi::class.java)
}

private fun provideComposerApi(
    scope: Scope,
    params: ParametersHolder,
): ComposerApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Blocks the injecting thread while getRetrofit runs.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    return retrofit.create(ComposerApi::class.java)
}

private fun provideAuthApi(
    scope: Scope,
    params: ParametersHolder,
): AuthApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Also blocks until getRetrofit returns, on first injection of AuthApi.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    return retrofit.create(AuthApi::class.java)
}

private fun provideConsentApi(scope: Scope, params: ParametersHolder): ConsentApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Same blocking lookup of the Retrofit instance for ConsentApi.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    val consentApi = retrofit.create(ConsentApi::class.java)
    return consentApi
}

private fun provideMetaApi(scope: Scope, params: ParametersHolder): MetaApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Blocks on first MetaApi injection, like the others.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    val metaApi = retrofit.create(MetaApi::class.java)
    return metaApi
}

private fun providePaywallApi(scope: Scope, params: ParametersHolder): PaywallApi {
    val networkFactory = scope.get<NetworkFactory>()
    // Last of the seven API providers, and it blocks the same way.
    val retrofit =
        runBlocking { networkFactory.getRetrofit() }
    val paywallApi = retrofit.create(PaywallApi::class.java)
    return paywallApi
}
