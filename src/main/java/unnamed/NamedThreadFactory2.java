/*
 * Wraps the JVM default thread factory so that each new thread gets a LoggingExceptionHandler
 * wrapped around its previous uncaught-exception handler. Each thread is then made a daemon and
 * given a numbered name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {

    public final ThreadFactory delegateFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCount = new AtomicInteger();
    public final String namePrefix = "";

    @Override
    public final Thread newThread(Runnable command) {
        Thread thread = delegateFactory.newThread(command);
        thread.setUncaughtExceptionHandler(
                new LoggingExceptionHandler(thread.getUncaughtExceptionHandler()));

        // If a SecurityException interrupts these settings part way, the thread is still returned
        // with whatever was applied before the failure.
        try {
            thread.setDaemon(true);
            // incrementAndGet makes the first suffix 1 and keeps numbers distinct when threads are
            // created concurrently.
            StringBuilder append = new StringBuilder().append(namePrefix).append("-").append(threadCount.incrementAndGet());
            thread.setName(append.toString());
            thread.setContextClassLoader(null);
        } catch (SecurityException ignored) {}
        return thread;
    }
}
