/*
 * Exposes job operations as top-level functions and extensions. Each one forwards its receiver and
 * arguments unchanged to the matching JobFunctions member and adds no logic of its own.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * With the default null parent, the new job belongs to no parent.
 */
public fun Job(parent: Job? = null): CompletableJob = JobFunctions.newJob(parent)

public fun CoroutineContext.cancel(cause: CancellationException? = null): Unit = JobFunctions.cancel(this, cause)

public suspend fun Job.go(): Unit = JobFunctions.go(this)

public fun Job.cancel(message: String, cause: Throwable? = null): Unit = JobFunctions.cancel(this, message, cause)

public fun Job.attachChild(child: DisposableHandle): DisposableHandle = JobFunctions.attachChild(this, child)

public fun CoroutineContext.ensureActive(): Unit = JobFunctions.ensureActive(this)

public fun Job.cancelChildren(): Unit = JobFunctions.cancelChildren(this)

public val CoroutineContext.job: Job
    get() = JobFunctions.getJob(this)

/**
 * invokeImmediately defaults to false, and a null handler is passed through as given.
 */
public fun Job.invokeOnCompletion(
    invokeImmediately: Boolean = false,
    handler: CancelHandler?
): DisposableHandle = JobFunctions.invokeOnCompletion(this, invokeImmediately, handler)

public val CoroutineContext.isActive: Boolean
    get() = JobFunctions.isActive(this)
