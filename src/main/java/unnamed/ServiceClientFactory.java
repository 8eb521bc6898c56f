/*
 * Builds a new ServiceClient on each call to c by pulling every dependency from the providers and
 * factories passed to the constructor. Most inputs come from generic c() providers and are cast to
 * the expected type. Settings, session and client state come from typed getters. The plan, token
 * and both contexts are reached by casting stored fields back to their concrete classes. The five
 * z69 references become x69 values through z69.b, and an AppIdentity is assembled from the app
 * context module's context and info identifier.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceClientFactory implements a79 {
    public final SettingsFactory settings;
    public final e79 executorHolder;
    public final SessionFactory sessionProvider;
    public final a79 providerFactory;
    public final ClientStateFactory stateHolder;
    public final e79 sharedState;
    public final e79 planProvider;
    public final z69 configRef;
    public final z69 flagRef;
    public final z69 cacheRef;
    public final z69 dispatcherRef;
    public final z69 storeRef;
    public final AppContextModule appContext;
    public final e79 clientProvider;
    public final e79 tokenSource;
    public final e79 contextProvider;
    public final z69 handlerProvider;
    public final z69 repositoryProvider;
    public final e79 sink;

    /**
     * planProvider, tokenSource and contextProvider are stored in wider field types and cast back
     * in c. Passing any other implementation through those fields would make c throw
     * ClassCastException. executorRef and the other z69 arguments are likewise stored in e79
     * fields.
     */
    public ServiceClientFactory(SettingsFactory settings, z69 executorRef, SessionFactory sessionProvider,
               a79 providerFactory, ClientStateFactory stateHolder,
               e79 sharedState, PlanProvider planProvider,
               z69 configRef, z69 flagRef, z69 cacheRef,
               z69 dispatcherRef, z69 storeRef,
               AppContextModule appContext, z69 clientProvider,
               TokenFactory tokenSource, ContextProvider contextProvider,
               z69 handlerProvider, z69 repositoryProvider,
               z69 sink) {
        this.settings = settings;
        this.executorHolder = executorRef;
        this.sessionProvider = sessionProvider;
        this.providerFactory = providerFactory;
        this.stateHolder = stateHolder;
        this.sharedState = sharedState;
        this.planProvider = planProvider;
        this.configRef = configRef;
        this.flagRef = flagRef;
        this.cacheRef = cacheRef;
        this.dispatcherRef = dispatcherRef;
        this.storeRef = storeRef;
        this.appContext = appContext;
        this.clientProvider = clientProvider;
        this.tokenSource = tokenSource;
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.repositoryProvider = repositoryProvider;
        this.sink = sink;
    }

    @Override
    public final Object c() {
        Settings clientSettings = this.settings.getSettings();
        // Every provider is queried on each call, so any work done by their c() methods repeats
        // each time a client is built.
        Executor executor = (Executor) this.executorHolder.c();
        Session session = this.sessionProvider.getSession();
        Coordinator coordinator = (Coordinator) this.providerFactory.c();
        ClientState clientState = this.stateHolder.getClientState();
        SharedState shared = (SharedState) this.sharedState.c();
        // The plan is read directly from the provider's source value, not through c(), and is then
        // passed to d67.L before use.
        Plan plan = (Plan) ((PlanProvider) this.planProvider).source.value;
        d67.L(plan);
        // Each of the five references is converted separately. Their order here, mapA through
        // mapE, must match the ServiceClient constructor.
        x69 mapA = z69.b(this.configRef);
        x69 mapB = z69.b(this.flagRef);
        x69 mapC = z69.b(this.cacheRef);
        x69 mapD = z69.b(this.dispatcherRef);
        x69 mapE = z69.b(this.storeRef);
        AppContextModule app = this.appContext;
        Context ctx = ((ContextProvider) app.contextProvider).getContext();
        String identifier = app.infoProvider.getInfo().identifier;
        // A fresh AppIdentity is built on every call from the module's context and its info
        // provider's identifier.
        AppIdentity identity = new AppIdentity(ctx, identifier);
        ClientConnection connection = (ClientConnection) this.clientProvider.c();
        Token token = ((TokenFactory) this.tokenSource).getToken();
        // This context comes from a separate provider and is passed to ServiceClient apart from
        // the one inside AppIdentity.
        Context ctx2 = ((ContextProvider) this.contextProvider).getContext();
        RequestHandler handler = (RequestHandler) this.handlerProvider.c();
        Repository repository = (Repository) this.repositoryProvider.c();
        SinkService sinkService = (SinkService) this.sink.c();
        // The compiler cannot catch swapped arguments among the five same-typed x69 maps, so their
        // positions must match the ServiceClient constructor exactly.
        ServiceClient client = new ServiceClient(clientSettings, executor, session, coordinator, clientState, shared, plan,
                mapA, mapB, mapC, mapD, mapE, identity, connection, token, ctx2, handler, repository);
        return client;
    }
}
