/*
 * Switches on factoryId and builds each component from values pulled from the two ProviderRef
 * instances at the moment get is called. Most branches therefore create a fresh object from the
 * providers' current values on every call. Some branches also pick a shared executor by reading
 * Settings flags, or read ConfigFlags. Branches 4 to 7 return a set holding at most one
 * EventSubscription rather than a single object.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import androidx.datastore.core.DataStore;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

// Builds the component selected by factoryId from the two providers.
public final class ComponentFactory implements ProviderFactory {
    /**
     * Values 0 to 16 each have their own case; any other value, including a negative one, falls to
     * the default branch.
     */
    public final int factoryId;
    /**
     * What this provider yields is cast to a type that differs by branch. If factoryId and the
     * provider do not match, the result is a ClassCastException, and only when get runs.
     */
    public final ProviderRef primaryProvider;
    public final ProviderRef secondaryProvider;

    public ComponentFactory(ProviderRef primary, ProviderRef secondary, int i) {
        this.factoryId = i;
        this.primaryProvider = primary;
        this.secondaryProvider = secondary;
    }

    @Override
    public final Object get() {
        switch (this.factoryId) {
            case 0:
                ApiConfig apiConfig = (ApiConfig) this.primaryProvider.get();
                LocalStore localStore = (LocalStore) this.secondaryProvider.get();
                return new RemoteDataSource(apiConfig, localStore);
            case 1:
                ApiConfig apiConfig2 = (ApiConfig) this.primaryProvider.get();
                return new ScheduledFetcher((ScheduledExecutorService) this.secondaryProvider.get());
            case 2:
                // With FLAG_PRIMARY set, the ConfigSource from the secondary provider is wrapped;
                // otherwise the one from the primary provider is. Only the chosen provider is
                // queried.
                return ((Boolean) Settings.INSTANCE.values.getBoolean(Keys.FLAG_PRIMARY)).booleanValue() ? new ConfigWrapper((ConfigSource) this.secondaryProvider.get()) : new ConfigWrapper((ConfigSource) this.primaryProvider.get());
            case 3:
                ServiceConfig serviceConfig = (ServiceConfig) this.primaryProvider.get();
                ServiceClient serviceClient = (ServiceClient) this.secondaryProvider.get();
                // The flags are checked in priority order. FLAG_SECONDARY selects
                // PRIMARY_EXECUTOR; otherwise FLAG_TERTIARY selects SECONDARY_EXECUTOR; otherwise
                // TERTIARY_EXECUTOR is used. For example, when both flags are true the result is
                // still PRIMARY_EXECUTOR.
                DelegatingExecutorService executorService = ((Boolean) Settings.INSTANCE.values.getBoolean(Keys.FLAG_SECONDARY)).booleanValue() ? AppInfoConstants.PRIMARY_EXECUTOR : ((Boolean) Settings.INSTANCE.values.getBoolean(Keys.FLAG_TERTIARY)).booleanValue() ? AppInfoConstants.SECONDARY_EXECUTOR : AppInfoConstants.TERTIARY_EXECUTOR;
                Preconditions.checkNotNull(executorService);
                String str = serviceConfig.serviceName;
                return new ServiceAdapter(str, serviceClient, executorService);
            case 4:
                EventSource eventSource = (EventSource) this.primaryProvider.get();
                DelegatingExecutorService executorService2 = AppInfoConstants.SECONDARY_EXECUTOR;
                Preconditions.checkNotNull(executorService2);
                // The JSONObject serves only as a presence check. A null value yields the shared
                // empty set; anything else yields a one-element set holding a subscription that
                // runs on SECONDARY_EXECUTOR. Cases 5 to 7 repeat this pattern, and neither kind
                // of set accepts additions.
                Set singleton = ((JSONObject) this.secondaryProvider.get()) == null ? Collections.EMPTY_SET : Collections.singleton(new EventSubscription(eventSource, executorService2));
                Preconditions.checkNotNull(singleton);
                return (Set) singleton;
            case 5:
                EventSource eventSource2 = (EventSource) this.primaryProvider.get();
                DelegatingExecutorService executorService3 = AppInfoConstants.SECONDARY_EXECUTOR;
                Preconditions.checkNotNull(executorService3);
                Set singleton2 = ((JSONObject) this.secondaryProvider.get()) == null ? Collections.EMPTY_SET : Collections.singleton(new EventSubscription(eventSource2, executorService3));
                Preconditions.checkNotNull(singleton2);
                return (Set) singleton2;
            case 6:
                EventSource eventSource3 = (EventSource) this.primaryProvider.get();
                DelegatingExecutorService executorService4 = AppInfoConstants.SECONDARY_EXECUTOR;
                Preconditions.checkNotNull(executorService4);
                Set singleton3 = ((JSONObject) this.secondaryProvider.get()) == null ? Collections.EMPTY_SET : Collections.singleton(new EventSubscription(eventSource3, executorService4));
                Preconditions.checkNotNull(singleton3);
                return (Set) singleton3;
            case 7:
                EventSource eventSource4 = (EventSource) this.primaryProvider.get();
                DelegatingExecutorService executorService5 = AppInfoConstants.SECONDARY_EXECUTOR;
                Preconditions.checkNotNull(executorService5);
                Set singleton4 = ((JSONObject) this.secondaryProvider.get()) == null ? Collections.EMPTY_SET : Collections.singleton(new EventSubscription(eventSource4, executorService5));
                Preconditions.checkNotNull(singleton4);
                return (Set) singleton4;
            case 8:
                RequestConfig requestConfig = (RequestConfig) this.primaryProvider.get();
                ResponseParser responseParser = (ResponseParser) this.secondaryProvider.get();
                return new RequestHandler(requestConfig, responseParser);
            case 9:
                String str2 = (String) this.primaryProvider.get();
                TokenProvider tokenProvider = (TokenProvider) this.secondaryProvider.get();
                return new TokenStore(str2, tokenProvider);
            case 10:
                ProfileSource profileSource = (ProfileSource) this.primaryProvider.get();
                ProfileCache profileCache = (ProfileCache) this.secondaryProvider.get();
                return new ProfileRepository(profileSource, profileCache);
            case 11:
                CookieSpec cookieSpec = (CookieSpec) this.primaryProvider.get();
                Context context = (Context) this.secondaryProvider.get();
                AppContext appContext = AppContext.INSTANCE;
                CookieJarHolder holder = appContext.cookieJar;
                CookieManager cookieManager = NetworkInfo.getCookieManager();
                Objects.requireNonNull(cookieSpec);
                CookieCallback callback = new CookieCallback(cookieManager, 7);
                DelegatingExecutorService executor = cookieSpec.executor;
                CookieDefaults defaults = CookieSpec.defaults;
                List list = Collections.EMPTY_LIST;
                // WebView cookie lookup, limited to one second
                Future2 future = executor.submitCallable(callback);
                ScheduledExecutorService scheduler = cookieSpec.scheduler;
                Future2 withTimeout = Futures.withTimeout(future, 1L, TimeUnit.SECONDS, scheduler);
                // The first request carries WEBVIEW_COOKIE, a null name, the shared defaults and
                // an empty list, together with the time-limited lookup future.
                CookieRequest request = new CookieRequest(cookieSpec, CookieSource.WEBVIEW_COOKIE, null, defaults, list, withTimeout);
                ErrorMapper mapper = new ErrorMapper(15);
                // The request is read back field by field and rebuilt. In the rebuilt request, its
                // fallback future is replaced by one wrapped through Futures.recover, so any
                // Exception from that future goes to ErrorMapper on the spec's executor. The other
                // fields are passed back exactly as they were read.
                CookieSpec spec = (CookieSpec) request.owner;
                DelegatingExecutorService executor2 = spec.executor;
                Future2 fallback = (Future2) request.fallback;
                Object obj = request.kind;
                String str3 = (String) request.name;
                Future2 future2 = (Future2) request.future;
                List list2 = (List) request.items;
                AsyncFunctionWrapper wrapper = Futures.recover(fallback, Exception.class, mapper, executor2);
                CookieRequest request2 = new CookieRequest(spec, obj, str3, future2, list2, wrapper);
                // This branch returns whatever execute produces, not the CookieRequest itself.
                return request2.execute();
            case 12:
                DelegatingExecutorService executorService6 = AppInfoConstants.SECONDARY_EXECUTOR;
                Preconditions.checkNotNull(executorService6);
                // The same SECONDARY_EXECUTOR is used twice: as the base of the throttled executor
                // and as a separate argument to SyncTask.
                ThrottledExecutor throttledExecutor = new ThrottledExecutor(executorService6, 2);
                Clock clock = (Clock) this.primaryProvider.get();
                Preconditions.checkNotNull(executorService6);
                LocalStore localStore2 = (LocalStore) this.secondaryProvider.get();
                // The sync interval is read on each get, so a changed flag value affects only
                // tasks built after the change.
                long intValue = ((Long) ConfigFlags.SYNC_INTERVAL.getValue()).longValue();
                return new SyncTask(throttledExecutor, intValue, clock, executorService6, localStore2);
            case 13:
                Clock clock2 = (Clock) this.primaryProvider.get();
                LocalStore localStore3 = (LocalStore) this.secondaryProvider.get();
                return new LocalSyncer(clock2, localStore3);
            case 14:
                Transport transport = (Transport) this.primaryProvider.get();
                Envelope envelope = (Envelope) this.secondaryProvider.get();
                return new TransportClient(transport, envelope);
            case 15:
                DataStore dataStore = (DataStore) this.primaryProvider.get();
                ExecutorService splitter = AppInfoConstants.IO_EXECUTOR;
                Preconditions.checkNotNull(splitter);
                Splitter splitter2 = new Splitter(splitter, 7);
                Serializer serializer = (Serializer) this.secondaryProvider.get();
                Codec codec = new Codec(24, (byte) 0);
                return new Repository(dataStore, splitter2, serializer, codec);
            case 16:
                Executor executor3 = (Executor) this.primaryProvider.get();
                MessageHandler handler = (MessageHandler) this.secondaryProvider.get();
                return new ExecutorPool(executor3);
            default:
                MessageHandler handler2 = (MessageHandler) this.primaryProvider.get();
                Resolver resolver = (Resolver) this.secondaryProvider.get();
                return new CompositeHandler(handler2, resolver);
        }
    }
}
