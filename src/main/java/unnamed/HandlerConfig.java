/*
 * Immutable bundle of handler settings built around either a scheduler or a tag collection, plus
 * an executor and interceptors. The short constructors fill in a default executor.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public final class HandlerConfig
{
    public final AnnotationScope scheduler;
    public final TimeSource clock;
    public final Collection tags;
    public final Callback executor;
    public final Interceptor[] interceptors;

    public HandlerConfig(AnnotationScope scheduler, TimeSource clock, Collection tags, Callback executor, Interceptor... interceptors)
    {
        this.scheduler = scheduler;
        this.clock = clock;
        this.tags = tags;
        this.executor = executor;
        // This constructor keeps the array it is given. The other constructors pass in a copy, so
        // later changes by their caller do not show here.
        this.interceptors = interceptors;
    }

    public HandlerConfig(AnnotationScope scheduler, Interceptor[] interceptors)
    {
        this(scheduler, interceptors, SchedulerDefaults.DEFAULT_EXECUTOR);
    }

    public HandlerConfig(AnnotationScope scheduler, Interceptor[] interceptors, Callback executor)
    {
        // Scheduler and executor must be non-null, while clock and tags stay null. A null
        // interceptors array throws when its length is read.
        this(Objects.requireNonNull(scheduler), null, null, Objects.requireNonNull(executor), Arrays.copyOf(interceptors, interceptors.length));
    }

    public HandlerConfig(Collection tags, Interceptor[] interceptors)
    {
        this(tags, interceptors, TagDefaults.DEFAULT_EXECUTOR);
    }

    public HandlerConfig(Collection tags, Interceptor[] interceptors, Callback executor)
    {
        // The tag form: tags and executor are required, and scheduler and clock stay null.
        this(null, null, Objects.requireNonNull(tags), Objects.requireNonNull(executor), Arrays.copyOf(interceptors, interceptors.length));
    }
}
