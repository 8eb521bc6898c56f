/*
 * Builds the Koin module for the data layer: Gson, preference and file storage, stateless mappers,
 * the podcast API and the repository implementations, each created once on first request. Every
 * get() is resolved by the declared type of the constructor parameter it fills, so the parameter
 * types of the Impl classes decide which binding each argument receives. NetworkFactory and the
 * other APIs are not declared here, so the module only resolves when it is loaded together with
 * one that provides them.
 */
package com.prirador.shared.di

import com.google.gson.Gson
import com.prirador.shared.data.local.FileStorage
import com.prirador.shared.data.local.JsonCache
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.data.local.PreferencesStorage
import com.prirador.shared.data.mapper.GatewayStatusMapper
import com.prirador.shared.data.mapper.OwnfigSecretsMapper
import com.prirador.shared.data.mapper.PaywallProductMapper
import com.prirador.shared.data.mapper.PodcastEpisodeMapper
import com.prirador.shared.data.mapper.PodcastSeriesMapper
import com.prirador.shared.data.mapper.SourcePointMapper
import com.prirador.shared.data.mapper.UserInfoMapper
import com.prirador.shared.data.mapper.UserPropertyMapper
import com.prirador.shared.data.repository.ArticleRepositoryImpl
import com.prirador.shared.data.repository.AuthorizationRepositoryImpl
import com.prirador.shared.data.repository.BookmarkRepositoryImpl
import com.prirador.shared.data.repository.ComposerRepositoryImpl
import com.prirador.shared.data.repository.ConsentRepositoryImpl
import com.prirador.shared.data.repository.MetaRepositoryImpl
import com.prirador.shared.data.repository.PaywallRepositoryImpl
import com.prirador.shared.data.repository.PodcastRepositoryImpl
import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.domain.repository.ArticleRepository
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.ConsentRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository
import com.prirador.shared.domain.repository.PodcastRepository
import com.prirador.shared.network.NetworkFactory
import com.prirador.shared.network.api.PodcastApi
import com.prirador.shared.network.model.news.NewsItem
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.RepositoryHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.AndroidFileStorage
import unnamed.AppPreferencesStorage
import unnamed.ContentRepository
import unnamed.NewsItemTypeMapper
import unnamed.ServerEnvironment

/**
 * Storage, mappers and repositories of the data layer; the APIs come from networkModule. Every
 * binding is a single, so cached state (bookmarks, paywall products, the composer JWT) is shared.
 */
val dataModule: Module = module {
    single { Gson() }
    // Bound under the PreferencesStorage interface, so PreferencesDataSource and other consumers
    // receive this implementation when they ask for the interface.
    single<PreferencesStorage> { AppPreferencesStorage(androidContext(), get()) }
    single { PreferencesDataSource(get()) }
    single<FileStorage> { AndroidFileStorage(androidContext()) }
    // Both arguments are resolved by type, one from each binding that matches them.
    single { JsonCache(get(), get()) }

    single { GatewayStatusMapper() }
    single { OwnfigSecretsMapper() }
    single { PaywallProductMapper() }
    single { UserPropertyMapper() }
    single { UserInfoMapper() }
    single { SourcePointMapper() }
    single { PodcastEpisodeMapper() }
    single { PodcastSeriesMapper() }

    // Asks the NetworkFactory for a PodcastApi once; the single keeps that instance for
    // PodcastRepositoryImpl and any other consumer.
    single { get<NetworkFactory>().createApi<PodcastApi>() }

    // NewsItemTypeMapper is used without a constructor call, so both bindings return the same
    // object. It is registered twice because Koin matches by declared type: a get() for
    // Mapper<NewsItem, NewsItemType?> would not find the binding under the concrete type alone.
    single { NewsItemTypeMapper }
    single<Mapper<NewsItem, NewsItemType?>> { NewsItemTypeMapper }
    single<ArticleRepository> { ArticleRepositoryImpl(get(), get(), get()) }
    single<AuthorizationRepository> { AuthorizationRepositoryImpl(get(), get(), get(), get(), get()) }
    single<BookmarkRepository> { BookmarkRepositoryImpl(get(), get(), get(), get(), get(), get(), get()) }
    single<ComposerRepository> { ComposerRepositoryImpl(get(), get()) }
    single<ConsentRepository> { ConsentRepositoryImpl(get(), get()) }
    // The last three arguments are the stagingLevel values of the PROD, STAGING and CUSTOM
    // ServerEnvironment entries, passed as plain values instead of resolved from the container.
    single<MetaRepository> {
        MetaRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            ServerEnvironment.PROD.stagingLevel,
            ServerEnvironment.STAGING.stagingLevel,
            ServerEnvironment.CUSTOM.stagingLevel,
        )
    }
    single<PaywallRepository> { PaywallRepositoryImpl(get(), get(), get(), get(), get()) }
    single<PodcastRepository> { PodcastRepositoryImpl(get(), get(), get(), get(), get()) }

    single { AdMobHelper(androidContext()) }
    // inject() hands over a lazy reference, so that dependency is created only when
    // RepositoryHelper first reads it, not while this single is built.
    single { RepositoryHelper(androidContext(), inject(), get()) }
    single { ContentRepository(androidContext(), get(), get(), get(), get()) }
}
