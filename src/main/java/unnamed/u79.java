/*
 * Process-wide dispatching singletons, created when the class first loads. They are a lazily built
 * main scope, two schedulers, a dispatcher named "main" built on a main-looper DispatchHandler,
 * and an IO dispatcher provider.
 */
package unnamed;

import android.os.Looper;

public abstract class u79 {
    /**
     * LazyFactory.create receives the factory, not its result, so the main scope is built only
     * when it is first used.
     */
    public static final zq2 mainScope = LazyFactory.create(MainScopeFactory.INSTANCE);
    public static final TaskScheduler spacingSmall = Messages.createScheduler(2);
    public static final TaskScheduler spacingLarge = Messages.createScheduler(1);
    public static final MainDispatcher mainDispatcher;
    public static final DispatcherProvider ioScope;

    static {
        DispatchHandler dispatchHandler = new DispatchHandler(Looper.getMainLooper(), 4, false);
        Looper.getMainLooper();
        mainDispatcher = MainHandlers.createDispatcher(dispatchHandler, "main");
        ioScope = DispatcherProviders.create();
    }
}
