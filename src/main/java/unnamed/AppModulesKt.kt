/*
 * Builds the dependency graph for the app's helpers, controllers, dispatchers and caches. It
 * records which class each lookup key resolves to, whether one shared instance or a fresh one is
 * produced, and how each instance obtains its constructor arguments. declareDependencies registers
 * every definition on a module by pairing a class key with a numbered definition block and a kind.
 * The create functions build instances by fetching collaborators from the resolving scope by type,
 * and the public provide functions forward to them unchanged. Singletons are indexed for early
 * creation only when the module is eager, except three that are always indexed.
 */
package unnamed

import android.content.Context

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.BookmarkRepository
import com.prirador.shared.domain.repository.ConsentRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.domain.repository.PaywallRepository

import de.jaltetor.one.util.controller.AudioController
import de.jaltetor.one.util.controller.NotificationChannelController
import de.jaltetor.one.util.controller.ProductsController
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.BookmarksUiHelper
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.OfflineHelper
import de.jaltetor.one.util.helper.PriceHelper
import de.jaltetor.one.util.helper.RepositoryHelper
import de.jaltetor.one.util.helper.ShareHelper
import de.jaltetor.one.util.helper.StartupHelper
import de.jaltetor.one.util.media.MediaControllerProvider

/**
 * Module object that the rest of the program loads; declareModules and declareDependencies expect
 * a module of this same MessageValue type.
 */
val appModule: MessageValue = ModuleDeclarations.module(false, StaticFunctionDispatcher(19))

/**
 * Registers all twenty-five definitions: twenty-three singletons and two factories. Nothing is
 * constructed here; each BeanDefinition stores only a class key, an optional qualifier, a
 * definition block and a kind. Declaration order does not decide which constructor runs first,
 * because the create functions below request their dependencies by type when they are invoked.
 */
private fun declareDependencies(module: MessageValue) {
    val reflection = Reflection.factory
    val qualifierFactory: QualifierFactory.Builder = QualifierFactory.instance
    // Only these two kinds occur in this file. Factory definitions skip the eager-index step that
    // every Singleton definition goes through.
    val singleKind = Kind.Singleton
    val factoryKind = Kind.Factory

    // The default, IO and main dispatchers share the CoroutineDispatcher class key, so these names
    // are what tell the three registrations apart. They are the only definitions here with a
    // non-null qualifier. A caller that asks for CoroutineDispatcher must therefore name one of
    // these three strings.
    val defaultQualifier = named("defaultDispatcher")
    val defaultDefinition = DefinitionBlock(25)
    // Each definition gets its own value from qualifierFactory.create() instead of reusing one,
    // and every block below repeats this call.
    val defaultScope = qualifierFactory.create()
    // ComposeNodeSetter.single both builds the singleton entry and attaches it to the module. Its
    // return value is then passed to the eager check and to InstanceRegistry.
    val defaultInstance = ComposeNodeSetter.single(BeanDefinition(defaultScope, reflection.get(CoroutineDispatcher::class.java), defaultQualifier, defaultDefinition, singleKind, emptyList()), module)
    // Eager indexing is conditional, so on a module whose isEager() is false this dispatcher is
    // created only when first requested.
    if (module.isEager()) module.index(defaultInstance)
    // InstanceRegistry links the registered entry back to module. Each definition in this function
    // ends with this step, whatever its kind.
    InstanceRegistry(module, defaultInstance)

    val ioQualifier = named("ioDispatcher")
    val ioDefinition = DefinitionBlock(17)
    val ioScope = qualifierFactory.create()
    val ioInstance = ComposeNodeSetter.single(BeanDefinition(ioScope, reflection.get(CoroutineDispatcher::class.java), ioQualifier, ioDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(ioInstance)
    InstanceRegistry(module, ioInstance)

    val mainQualifier = named("mainDispatcher")
    val mainDefinition = DefinitionBlock(23)
    val mainScope = qualifierFactory.create()
    val mainInstance = ComposeNodeSetter.single(BeanDefinition(mainScope, reflection.get(CoroutineDispatcher::class.java), mainQualifier, mainDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(mainInstance)
    InstanceRegistry(module, mainInstance)

    // OfflineHelper asks the scope for ServiceHelper, so this registration must stay for
    // OfflineHelper to resolve.
    val serviceHelperDefinition = DefinitionBlock(24)
    val serviceHelperScope = qualifierFactory.create()
    val serviceHelperInstance = ComposeNodeSetter.single(BeanDefinition(serviceHelperScope, reflection.get(ServiceHelper::class.java), null, serviceHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(serviceHelperInstance)
    InstanceRegistry(module, serviceHelperInstance)

    // ConsentHelper looks this controller up by type. The controller itself needs ChannelStore,
    // which is registered further down; that causes no problem, because lookups happen only when
    // the create function runs.
    val channelControllerDefinition = DefinitionBlock(26)
    val channelControllerScope = qualifierFactory.create()
    val channelControllerInstance = ComposeNodeSetter.single(BeanDefinition(channelControllerScope, reflection.get(NotificationChannelController::class.java), null, channelControllerDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(channelControllerInstance)
    InstanceRegistry(module, channelControllerInstance)

    val startupHelperDefinition = DefinitionBlock(27)
    val startupHelperScope = qualifierFactory.create()
    val startupHelperInstance = ComposeNodeSetter.single(BeanDefinition(startupHelperScope, reflection.get(StartupHelper::class.java), null, startupHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(startupHelperInstance)
    InstanceRegistry(module, startupHelperInstance)

    val shareHelperDefinition = DefinitionBlock(28)
    val shareHelperScope = qualifierFactory.create()
    val shareHelperInstance = ComposeNodeSetter.single(BeanDefinition(shareHelperScope, reflection.get(ShareHelper::class.java), null, shareHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(shareHelperInstance)
    InstanceRegistry(module, shareHelperInstance)

    val consentHelperDefinition = DefinitionBlock(29)
    val consentHelperScope = qualifierFactory.create()
    val consentHelperInstance = ComposeNodeSetter.single(BeanDefinition(consentHelperScope, reflection.get(ConsentHelper::class.java), null, consentHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(consentHelperInstance)
    InstanceRegistry(module, consentHelperInstance)

    // From here the definition blocks are ProviderBlock values instead of DefinitionBlock values.
    // The registration steps around them stay the same.
    val repositoryHelperDefinition = ProviderBlock(0)
    val repositoryHelperScope = qualifierFactory.create()
    val repositoryHelperInstance = ComposeNodeSetter.single(BeanDefinition(repositoryHelperScope, reflection.get(RepositoryHelper::class.java), null, repositoryHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(repositoryHelperInstance)
    InstanceRegistry(module, repositoryHelperInstance)

    // Registered with factoryKind through KoinUtils.factory, and never indexed, because the eager
    // step applies only to singletons.
    val bookmarksUiHelperDefinition = ProviderBlock(1)
    val bookmarksUiHelperScope = qualifierFactory.create()
    val bookmarksUiHelperInstance = KoinUtils.factory(BeanDefinition(bookmarksUiHelperScope, reflection.get(BookmarksUiHelper::class.java), null, bookmarksUiHelperDefinition, factoryKind, emptyList()), module)
    InstanceRegistry(module, bookmarksUiHelperInstance)

    val purchaseControllerDefinition = ProviderBlock(2)
    val purchaseControllerScope = qualifierFactory.create()
    val purchaseControllerInstance = ComposeNodeSetter.single(BeanDefinition(purchaseControllerScope, reflection.get(PurchaseController::class.java), null, purchaseControllerDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(purchaseControllerInstance)
    InstanceRegistry(module, purchaseControllerInstance)

    val offlineHelperDefinition = ProviderBlock(3)
    val offlineHelperScope = qualifierFactory.create()
    val offlineHelperInstance = ComposeNodeSetter.single(BeanDefinition(offlineHelperScope, reflection.get(OfflineHelper::class.java), null, offlineHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(offlineHelperInstance)
    InstanceRegistry(module, offlineHelperInstance)

    // ContextComponent wraps the Context found in the scope, so a Context definition must be
    // present wherever this module is loaded.
    val contextComponentDefinition = ProviderBlock(4)
    val contextComponentScope = qualifierFactory.create()
    val contextComponentInstance = ComposeNodeSetter.single(BeanDefinition(contextComponentScope, reflection.get(ContextComponent::class.java), null, contextComponentDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(contextComponentInstance)
    InstanceRegistry(module, contextComponentInstance)

    // NotificationChannelController and ConsentHelper both request ChannelStore. As a singleton,
    // the instance they receive is the same one.
    val channelStoreDefinition = ProviderBlock(5)
    val channelStoreScope = qualifierFactory.create()
    val channelStoreInstance = ComposeNodeSetter.single(BeanDefinition(channelStoreScope, reflection.get(ChannelStore::class.java), null, channelStoreDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(channelStoreInstance)
    InstanceRegistry(module, channelStoreInstance)

    val adMobHelperDefinition = ProviderBlock(6)
    val adMobHelperScope = qualifierFactory.create()
    val adMobHelperInstance = ComposeNodeSetter.single(BeanDefinition(adMobHelperScope, reflection.get(AdMobHelper::class.java), null, adMobHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(adMobHelperInstance)
    InstanceRegistry(module, adMobHelperInstance)

    // The next three singletons are always registered and prepared for creation at start
    val settingsSyncDefinition = ProviderBlock(7)
    val settingsSyncScope = qualifierFactory.create()
    // Unlike the blocks above, the bean is built directly and wrapped in InstanceFactory, so it is
    // not created through ComposeNodeSetter.single.
    val settingsSyncBean = BeanDefinition(settingsSyncScope, reflection.get(SettingsSync::class.java), null, settingsSyncDefinition, singleKind, emptyList())
    val settingsSyncInstance = InstanceFactory(settingsSyncBean)
    // register attaches the entry to the module, which ComposeNodeSetter.single does for the other
    // singletons, and index follows without the isEager() check.
    module.register(settingsSyncInstance)
    module.index(settingsSyncInstance)
    InstanceRegistry(module, settingsSyncInstance)

    val mediaControllerDefinition = ProviderBlock(8)
    val mediaControllerScope = qualifierFactory.create()
    val mediaControllerBean = BeanDefinition(mediaControllerScope, reflection.get(MediaControllerProvider::class.java), null, mediaControllerDefinition, singleKind, emptyList())
    val mediaControllerInstance = InstanceFactory(mediaControllerBean)
    module.register(mediaControllerInstance)
    module.index(mediaControllerInstance)
    InstanceRegistry(module, mediaControllerInstance)

    // AudioController needs MediaControllerProvider and PlaybackController. Because it is indexed
    // unconditionally, both must be resolvable whenever early creation runs, even though
    // PlaybackController is declared last.
    val audioControllerDefinition = ProviderBlock(9)
    val audioControllerScope = qualifierFactory.create()
    val audioControllerBean = BeanDefinition(audioControllerScope, reflection.get(AudioController::class.java), null, audioControllerDefinition, singleKind, emptyList())
    val audioControllerInstance = InstanceFactory(audioControllerBean)
    module.register(audioControllerInstance)
    module.index(audioControllerInstance)
    InstanceRegistry(module, audioControllerInstance)

    val analyticsTrackerDefinition = DefinitionBlock(15)
    val analyticsTrackerScope = qualifierFactory.create()
    // Registered under the concrete PianoAnalyticsTracker key. The line after the eager check adds
    // a second key.
    val analyticsTrackerInstance = ComposeNodeSetter.single(BeanDefinition(analyticsTrackerScope, reflection.get(PianoAnalyticsTracker::class.java), null, analyticsTrackerDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(analyticsTrackerInstance)
    // bind adds AnalyticsTracking as an extra key for the same entry, so a lookup by either type
    // returns this single tracker. It is the only definition given a second type.
    KoinBinding.bind(InstanceRegistry(module, analyticsTrackerInstance), reflection.get(AnalyticsTracking::class.java))

    val deeplinkHelperDefinition = DefinitionBlock(16)
    val deeplinkHelperScope = qualifierFactory.create()
    val deeplinkHelperInstance = ComposeNodeSetter.single(BeanDefinition(deeplinkHelperScope, reflection.get(DeeplinkHelper::class.java), null, deeplinkHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(deeplinkHelperInstance)
    InstanceRegistry(module, deeplinkHelperInstance)

    // ProductsController is built from PreferencesDataSource alone.
    val productsControllerDefinition = DefinitionBlock(18)
    val productsControllerScope = qualifierFactory.create()
    val productsControllerInstance = ComposeNodeSetter.single(BeanDefinition(productsControllerScope, reflection.get(ProductsController::class.java), null, productsControllerDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(productsControllerInstance)
    InstanceRegistry(module, productsControllerInstance)

    val priceHelperDefinition = DefinitionBlock(19)
    val priceHelperScope = qualifierFactory.create()
    val priceHelperInstance = ComposeNodeSetter.single(BeanDefinition(priceHelperScope, reflection.get(PriceHelper::class.java), null, priceHelperDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(priceHelperInstance)
    InstanceRegistry(module, priceHelperInstance)

    // JsonDecoder is a singleton, so the builder setup in createFormatterSet runs at most once for
    // each instance.
    val jsonDecoderDefinition = DefinitionBlock(20)
    val jsonDecoderScope = qualifierFactory.create()
    val jsonDecoderInstance = ComposeNodeSetter.single(BeanDefinition(jsonDecoderScope, reflection.get(JsonDecoder::class.java), null, jsonDecoderDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(jsonDecoderInstance)
    InstanceRegistry(module, jsonDecoderInstance)

    // Second factory definition. Its creator returns the NewsItemTypeMapper value itself instead
    // of constructing one, so every request still yields that same value.
    val typeMapperDefinition = DefinitionBlock(21)
    val typeMapperScope = qualifierFactory.create()
    val typeMapperInstance = KoinUtils.factory(BeanDefinition(typeMapperScope, reflection.get(NewsItemTypeMapper::class.java), null, typeMapperDefinition, factoryKind, emptyList()), module)
    InstanceRegistry(module, typeMapperInstance)

    // PlaybackController is resolved by AudioController, which is always indexed, so this
    // definition must remain registered.
    val playbackControllerDefinition = DefinitionBlock(22)
    val playbackControllerScope = qualifierFactory.create()
    val playbackControllerInstance = ComposeNodeSetter.single(BeanDefinition(playbackControllerScope, reflection.get(PlaybackController::class.java), null, playbackControllerDefinition, singleKind, emptyList()), module)
    if (module.isEager()) module.index(playbackControllerInstance)
    InstanceRegistry(module, playbackControllerInstance)
}

/**
 * The dispatcher definitions ignore both scope and params and return DispatcherFactory's values
 * directly.
 */
private fun createDefaultDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return DispatcherFactory.default()
}

private fun createIoDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return DispatcherFactory.io()
}

/**
 * Scope parameters are never read. The Context comes from ContextProvider, and the four
 * repositories are fetched by type with null for the qualifier and the parameters. Each `as` cast
 * throws ClassCastException if the scope returns an object of another type.
 */
private fun createPurchaseController(scope: Scope2, params: ParametersHolder): PurchaseController {
    val reflection = Reflection.factory
    return PurchaseController(
        ContextProvider.get(scope),
        scope.get(reflection.get(MetaRepository::class.java), null, null) as MetaRepository,
        scope.get(reflection.get(AuthorizationRepository::class.java), null, null) as AuthorizationRepository,
        scope.get(reflection.get(PaywallRepository::class.java), null, null) as PaywallRepository,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

/**
 * Needs ContentRepository, PreferencesDataSource, BookmarkRepository and ServiceHelper. Only
 * ServiceHelper is defined in this file; the other three must come from other modules.
 */
private fun createOfflineHelper(scope: Scope2, params: ParametersHolder): OfflineHelper {
    val reflection = Reflection.factory
    return OfflineHelper(
        scope.get(reflection.get(ContentRepository::class.java), null, null) as ContentRepository,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource,
        scope.get(reflection.get(BookmarkRepository::class.java), null, null) as BookmarkRepository,
        scope.get(reflection.get(ServiceHelper::class.java), null, null) as ServiceHelper)
}

/**
 * Fetches the Context by its class key through the scope, not through ContextProvider as
 * createPurchaseController does.
 */
private fun createContextComponent(scope: Scope2, params: ParametersHolder): ContextComponent {
    return ContextComponent(Reflection.factory.get(Context::class.java).let { scope.get(it, null, null) as Context })
}

/**
 * ChannelStore takes Context and PreferencesDataSource. It sits beneath both
 * NotificationChannelController and ConsentHelper in the graph.
 */
private fun createChannelStore(scope: Scope2, params: ParametersHolder): ChannelStore {
    val reflection = Reflection.factory
    return ChannelStore(
        scope.get(reflection.get(Context::class.java), null, null) as Context,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

private fun createAdMobHelper(scope: Scope2, params: ParametersHolder): AdMobHelper {
    return AdMobHelper(scope.get(Reflection.factory.get(Context::class.java), null, null) as Context)
}

/**
 * Backs one of the three always-indexed singletons, so PreferencesDataSource and a context must be
 * resolvable when eager creation runs.
 */
private fun createSettingsSync(scope: Scope2, params: ParametersHolder): SettingsSync {
    return SettingsSync(
        ContextProvider.get(scope),
        scope.get(Reflection.factory.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

/**
 * MediaControllerProvider needs only a Context. It is shared by AudioController and
 * PlaybackController.
 */
private fun createMediaControllerProvider(scope: Scope2, params: ParametersHolder): MediaControllerProvider {
    return MediaControllerProvider(scope.get(Reflection.factory.get(Context::class.java), null, null) as Context)
}

/**
 * Pulls MediaControllerProvider and PlaybackController from the scope, so both hold references to
 * the same MediaControllerProvider singleton.
 */
private fun createAudioController(scope: Scope2, params: ParametersHolder): AudioController {
    val reflection = Reflection.factory
    return AudioController(
        scope.get(reflection.get(Context::class.java), null, null) as Context,
        scope.get(reflection.get(MediaControllerProvider::class.java), null, null) as MediaControllerProvider,
        scope.get(reflection.get(PlaybackController::class.java), null, null) as PlaybackController)
}

/**
 * Builds the PianoAnalyticsTracker registered under both tracker keys. NewsItemTypeMapper is
 * passed as a value here instead of being looked up through its factory definition.
 */
private fun createFeedSync(scope: Scope2, params: ParametersHolder): PianoAnalyticsTracker {
    val reflection = Reflection.factory
    return PianoAnalyticsTracker(
        ContextProvider.get(scope),
        NewsItemTypeMapper,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource,
        scope.get(reflection.get(MetaRepository::class.java), null, null) as MetaRepository)
}

/**
 * Returns the DeeplinkHelper value itself, so every lookup yields that same object whether or not
 * the singleton entry caches it.
 */
private fun provideDeeplinkHelperInstance(scope: Scope2, params: ParametersHolder): DeeplinkHelper {
    return DeeplinkHelper
}

/**
 * Result is registered under the "mainDispatcher" qualifier, which callers must supply to get it
 * instead of the default or IO dispatcher.
 */
private fun createMainDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return DispatcherFactory.main()
}

private fun createProductsController(scope: Scope2, params: ParametersHolder): ProductsController {
    return ProductsController(scope.get(Reflection.factory.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

/**
 * PriceHelper and StartupHelper take no dependencies, so their creators never touch the scope.
 */
private fun createPriceHelper(scope: Scope2, params: ParametersHolder): PriceHelper {
    return PriceHelper()
}

/**
 * Adds one DefinitionProvider to a ModuleBuilder constructed with 0, then hands the builder to
 * JsonDecoder. Extra providers would have to be added before that JsonDecoder call.
 */
private fun createFormatterSet(scope: Scope2, params: ParametersHolder): JsonDecoder {
    val builder = ModuleBuilder(0)
    builder.add(DefinitionProvider())
    return JsonDecoder(builder)
}

private fun createDefaultConfig(scope: Scope2, params: ParametersHolder): NewsItemTypeMapper {
    return NewsItemTypeMapper
}

/**
 * AnalyticsTracker is passed directly as a value, so PlaybackController does not receive the
 * PianoAnalyticsTracker bound in the scope. MediaControllerProvider is fetched by type.
 */
private fun createPlaybackController(scope: Scope2, params: ParametersHolder): PlaybackController {
    return PlaybackController(AnalyticsTracker, scope.get(Reflection.factory.get(MediaControllerProvider::class.java), null, null) as MediaControllerProvider)
}

/**
 * The two CacheConfig arguments equal 40 × 1024 × 1024 and 200 × 1024 × 1024. build receives the
 * Context from ContextProvider, and the result is returned as a ServiceHelper.
 */
private fun createImageCache(scope: Scope2, params: ParametersHolder): ServiceHelper {
    return CacheConfig(41943040L, 209715200L).build(ContextProvider.get(scope))
}

/**
 * Depends on ChannelStore as well as Context and PreferencesDataSource, so resolving it also
 * resolves the shared ChannelStore singleton.
 */
private fun createNotificationChannelController(scope: Scope2, params: ParametersHolder): NotificationChannelController {
    val reflection = Reflection.factory
    return NotificationChannelController(
        scope.get(reflection.get(Context::class.java), null, null) as Context,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource,
        scope.get(reflection.get(ChannelStore::class.java), null, null) as ChannelStore)
}

private fun createStartupHelper(scope: Scope2, params: ParametersHolder): StartupHelper {
    return StartupHelper()
}

private fun createShareHelper(scope: Scope2, params: ParametersHolder): ShareHelper {
    return ShareHelper(scope.get(Reflection.factory.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

/**
 * Has the widest dependency list in this file, six arguments. It reaches
 * NotificationChannelController and ChannelStore, both of which rely on ChannelStore, so the whole
 * consent chain shares one store.
 */
private fun createConsentHelper(scope: Scope2, params: ParametersHolder): ConsentHelper {
    val reflection = Reflection.factory
    return ConsentHelper(
        ContextProvider.get(scope),
        scope.get(reflection.get(MetaRepository::class.java), null, null) as MetaRepository,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource,
        scope.get(reflection.get(NotificationChannelController::class.java), null, null) as NotificationChannelController,
        scope.get(reflection.get(ConsentRepository::class.java), null, null) as ConsentRepository,
        scope.get(reflection.get(ChannelStore::class.java), null, null) as ChannelStore)
}

/**
 * Same lookup pattern as createPurchaseController, minus PaywallRepository. Both read
 * MetaRepository and AuthorizationRepository from the scope.
 */
private fun createRepositoryHelper(scope: Scope2, params: ParametersHolder): RepositoryHelper {
    val reflection = Reflection.factory
    return RepositoryHelper(
        ContextProvider.get(scope),
        scope.get(reflection.get(AuthorizationRepository::class.java), null, null) as AuthorizationRepository,
        scope.get(reflection.get(MetaRepository::class.java), null, null) as MetaRepository,
        scope.get(reflection.get(PreferencesDataSource::class.java), null, null) as PreferencesDataSource)
}

/**
 * The public provide functions add nothing to the private creators they call. They expose the same
 * construction under a name other code can reach.
 */
fun provideSettingsSync(scope: Scope2, params: ParametersHolder): SettingsSync {
    return createSettingsSync(scope, params)
}

/**
 * Runs on every request, because BookmarksUiHelper is registered with the factory kind.
 */
private fun createBookmarksUiHelper(scope: Scope2, params: ParametersHolder): BookmarksUiHelper {
    return BookmarksUiHelper()
}

fun providePriceHelper(scope: Scope2, params: ParametersHolder): PriceHelper {
    return createPriceHelper(scope, params)
}

fun provideMediaControllerProvider(scope: Scope2, params: ParametersHolder): MediaControllerProvider {
    return createMediaControllerProvider(scope, params)
}

fun provideProductsController(scope: Scope2, params: ParametersHolder): ProductsController {
    return createProductsController(scope, params)
}

fun provideRepositoryHelper(scope: Scope2, params: ParametersHolder): RepositoryHelper {
    return createRepositoryHelper(scope, params)
}

fun provideConsentHelper(scope: Scope2, params: ParametersHolder): ConsentHelper {
    return createConsentHelper(scope, params)
}

fun provideAudioController(scope: Scope2, params: ParametersHolder): AudioController {
    return createAudioController(scope, params)
}

fun provideBookmarksUiHelper(scope: Scope2, params: ParametersHolder): BookmarksUiHelper {
    return createBookmarksUiHelper(scope, params)
}

/**
 * Forwards to provideDeeplinkHelperInstance and so returns the same DeeplinkHelper value each
 * time.
 */
fun provideDeeplinkHelper(scope: Scope2, params: ParametersHolder): DeeplinkHelper {
    return provideDeeplinkHelperInstance(scope, params)
}

fun providePurchaseController(scope: Scope2, params: ParametersHolder): PurchaseController {
    return createPurchaseController(scope, params)
}

/**
 * Returns the cache built by createImageCache, with its fixed sizes, under the ServiceHelper type
 * that OfflineHelper depends on.
 */
fun provideImageCache(scope: Scope2, params: ParametersHolder): ServiceHelper {
    return createImageCache(scope, params)
}

/**
 * Public entry point that fills a module with every definition above. Calling it twice on the same
 * module would run each registration again.
 */
fun declareModules(module: MessageValue) {
    declareDependencies(module)
}

fun provideContextComponent(scope: Scope2, params: ParametersHolder): ContextComponent {
    return createContextComponent(scope, params)
}

fun provideNotificationChannelController(scope: Scope2, params: ParametersHolder): NotificationChannelController {
    return createNotificationChannelController(scope, params)
}

/**
 * Hands back the NewsItemTypeMapper value, matching what the factory definition produces.
 */
fun provideDefaultConfig(scope: Scope2, params: ParametersHolder): NewsItemTypeMapper {
    return createDefaultConfig(scope, params)
}

fun provideOfflineHelper(scope: Scope2, params: ParametersHolder): OfflineHelper {
    return createOfflineHelper(scope, params)
}

fun provideStartupHelper(scope: Scope2, params: ParametersHolder): StartupHelper {
    return createStartupHelper(scope, params)
}

/**
 * Like the other dispatcher providers, it ignores its arguments. Callers choose among the three
 * only through the qualifiers used at registration.
 */
fun provideMainDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return createMainDispatcher(scope, params)
}

fun provideChannelStore(scope: Scope2, params: ParametersHolder): ChannelStore {
    return createChannelStore(scope, params)
}

fun provideDefaultDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return createDefaultDispatcher(scope, params)
}

fun providePlaybackController(scope: Scope2, params: ParametersHolder): PlaybackController {
    return createPlaybackController(scope, params)
}

/**
 * Returns the analytics tracker, not a feed sync object. The scope reaches the same instance
 * through the AnalyticsTracking key.
 */
fun provideFeedSync(scope: Scope2, params: ParametersHolder): PianoAnalyticsTracker {
    return createFeedSync(scope, params)
}

fun provideIoDispatcher(scope: Scope2, params: ParametersHolder): CoroutineDispatcher {
    return createIoDispatcher(scope, params)
}

fun provideShareHelper(scope: Scope2, params: ParametersHolder): ShareHelper {
    return createShareHelper(scope, params)
}

fun provideAdMobHelper(scope: Scope2, params: ParametersHolder): AdMobHelper {
    return createAdMobHelper(scope, params)
}

/**
 * Each call builds a new JsonDecoder through createFormatterSet. Only lookups through the
 * registered singleton reuse one instance.
 */
fun provideFormatterSet(scope: Scope2, params: ParametersHolder): JsonDecoder {
    return createFormatterSet(scope, params)
}
