/*
 * Produces one of several asynchronous signals, chosen by kind, each as a future. The meaning of
 * host and payload depends on the kind: most kinds run work on a DelegatingExecutorService host,
 * but kind 2 treats the host as a Context and the payload as an Intent. The two-argument
 * constructor always builds kind 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class MigrationSignalProducer implements SignalProducer
{
    public final int kind;
    public final Object host;
    public final Object payload;
    
    public MigrationSignalProducer(SignalSource source, DelegatingExecutorService executor) {
        kind = 1;
        payload = source;
        host = executor;
    }
    
    public MigrationSignalProducer(Object host, Object payload, final int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }
    
    @Override
    public final int getTimeout() {
        // Returns a fixed number for each kind; any kind outside 0 to 5 gets 48.
        switch (kind) {
            default: {
                return 48;
            }
            case 5: {
                return 41;
            }
            case 4: {
                return 62;
            }
            case 3: {
                return 23;
            }
            case 2: {
                return 60;
            }
            case 1: {
                return 54;
            }
            case 0: {
                return 10;
            }
        }
    }
    
    @Override
    public final Future2 produce() {
        switch (kind) {
            // Kinds outside 0 to 5, and kinds 1, 3 and 4, submit a callable that gets a distinct
            // code, to run on the host executor.
            default: {
                return ((DelegatingExecutorService)host).submitCallable(new DefaultTask(this, 4));
            }
            case 5: {
                // Starts from an immediate future of the payload string and maps it through
                // toThrowable on the host executor; any Throwable raised along the way is turned
                // into a value by ErrorMapper.
                return FutureUtils.catching(FutureUtils.transform(FutureUtils.immediateFuture((String)payload), Mappers.toThrowable, (DelegatingExecutorService)host), Throwable.class, new ErrorMapper(this, 10), (DelegatingExecutorService)host);
            }
            case 4: {
                return ((DelegatingExecutorService)host).submitCallable(new SignalCallable(this, 25));
            }
            case 3: {
                return ((DelegatingExecutorService)host).submitCallable(new SignalCallable(this, 23));
            }
            case 2: {
                Log2.info("HsdpMigrationSignal.produce");
                ValueFuture rn;
                // When the flag is off, the result is a BooleanResult holding null rather than
                // false.
                if ((Boolean)Settings.instance.flags.get(Keys.HSDP_MIGRATION_SIGNAL_ENABLED)) {
                    boolean supported = false;
                    try {
                        PackageManager packageManager = ((Context)host).getPackageManager();
                        if (((Intent)payload).resolveActivity(packageManager) != null) {
                            Log2.info("HSDP intent is supported");
                            supported = true;
                        }
                    }
                    catch (Exception ex) {
                        // A failed package lookup is reported and the result stays false, so the
                        // future still completes normally.
                        AppContext.instance.errorReporter.report("HsdpMigrationSignal.isHsdpMigrationSupported", ex);
                    }
                    Boolean supportedValue = supported;
                    rn = FutureUtils.immediateFuture(new BooleanResult(1, supportedValue));
                }
                else {
                    rn = FutureUtils.immediateFuture(new BooleanResult(1, null));
                }
                return rn;
            }
            case 1: {
                return ((DelegatingExecutorService)host).submitCallable(new SignalCallable(this, 15));
            }
            case 0: {
                // When this flag is set, config resolution is skipped and an already completed
                // NullResult is returned.
                if ((Boolean)Settings.instance.flags.get(Keys.SKIP_CONFIG_SIGNAL)) {
                    return FutureUtils.immediateFuture(new NullResult(null, 1));
                }
                return FutureUtils.transform(((ConfigResolver)payload).resolve(), Mappers.identity, (DelegatingExecutorService)host);
            }
        }
    }
}
