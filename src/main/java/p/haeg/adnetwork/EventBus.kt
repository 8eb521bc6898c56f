/*
 * Routes events by type to registered callbacks, running each callback as its own async coroutine
 * in the given scope. One Mutex guards registration, removal and the snapshot of subscribers taken
 * when posting; completion is awaited after the lock is released. Each launched handler job is
 * kept per type in pendingTasks until it completes, so processSynchronously can wait for the jobs
 * in flight and cancelPendingTasks can stop them. Register and unregister calls block the caller
 * through runBlocking, while posting returns at once.
 */
package p.haeg.adnetwork

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventBus(
    private val scope: CoroutineScope
) {
    /**
     * Guards subscriber changes, the snapshot in postInternal and the job collection in
     * processSynchronously; cancelPendingTasks takes it only when called through destroy.
     */
    private val mutex = Mutex()
    /**
     * Sets come from ConcurrentHashMap.newKeySet, so adding the same lambda instance twice stores
     * it once, and removal needs that same instance.
     */
    private val subscribers = ConcurrentHashMap<EventType, MutableSet<(Any?) -> Unit>>()
    /**
     * Jobs of handlers that were launched and have not yet completed, by event type.
     */
    private val pendingTasks = ConcurrentHashMap<EventType, MutableList<Job>>()

    private fun trackTasks(type: EventType, tasks: List<Deferred<Unit>>) {
        // A synchronized list is used because completion handlers remove jobs from other threads;
        // the list stays in the map, possibly empty, until cancelPendingTasks.
        val currentList = pendingTasks.getOrPut(type) { Collections.synchronizedList(LinkedList()) }
        // If a job has already finished, invokeOnCompletion fires at once, so its entry is removed
        // straight after being added.
        tasks.forEach { task ->
            currentList.add(task.job)
            // Drop the job from the pending list once it completes
            task.invokeOnCompletion { currentList.remove(task.job) }
        }
    }

    fun unregisterEvent(type: EventType) {
        // Only empties the set and keeps the map entry, so a later post finds it empty and just
        // calls whenDone.
        runBlocking { mutex.withLock { subscribers[type]?.clear() } }
    }

    fun <T> unregister(type: EventType, subscriber: ((T) -> Unit)?) {
        // A null callback is ignored, which lets unregisterAll pass entries whose callback was
        // already cleared.
        if (subscriber == null) return
        runBlocking {
            mutex.withLock {
                subscribers[type]?.remove(subscriber as (Any?) -> Unit)
            }
        }
    }

    fun <T> register(type: EventType, subscriber: (T) -> Unit) {
        runBlocking {
            mutex.withLock {
                // The handler is added only when JsonUtils2.runSafely returns a non-null value.
                JsonUtils2.runSafely { subscriber as (Any?) -> Unit }?.let { handler ->
                    subscribers
                        .getOrPut(type) { ConcurrentHashMap.newKeySet() }
                        .add(handler)
                }
            }
        }
    }

    fun registerAll(data: List<EventBusParams<*>>) {
        data.forEach { subscription ->
            val callback = subscription.callback ?: return@forEach
            register(subscription.event, callback)
        }
    }

    fun unregisterAll(data: List<EventBusParams<*>>) {
        data.forEach { subscription ->
            unregister(subscription.event, subscription.callback)
            // Unregistering comes first because it needs the callback reference that clearCallback
            // drops.
            subscription.clearCallback()
        }
    }

    fun registerSubscription(data: EventBusParams<*>?) {
        data?.let { subscription ->
            subscription.callback?.let { register(subscription.event, it) }
        }
    }

    fun unregisterSubscription(data: EventBusParams<*>?) {
        data?.let { subscription ->
            unregister(subscription.event, subscription.callback)
            subscription.clearCallback()

        }
    }

    fun post(type: EventType, event: Any?) {
        postAndNotify(type, event) { }
    }

    fun postAndNotify(type: EventType, event: Any?, callback: () -> Unit) {
        scope.launch {
            ensureActive()
            postInternal(this, type, event, callback)
        }
    }

    private fun invokeHandler(handler: (Any?) -> Unit, event: Any?) {
        try {
            handler(event)
        } catch (t: Throwable) {
            // Cancellation is rethrown so cancelling a job can stop its handler; other errors are
            // logged, so the async completes normally and awaitAll in postInternal still reaches
            // whenDone.
            if (t is CancellationException) throw t
            ErrorLogger.log(t)
        }
    }

    private fun dispatchAsync(
        eventScope: CoroutineScope,
        subscriber: (Any?) -> Unit,
        event: Any?,
        tasks: MutableList<Deferred<Unit>>
    ) {
        try {
            // The async is a child of the posting coroutine, so cancelling that coroutine also
            // cancels these handlers.
            val task = eventScope.async {
                ensureActive()
                invokeHandler(subscriber, event)
            }
            tasks += task
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorLogger.log(t)
        }
    }

    private suspend fun postInternal(
        eventScope: CoroutineScope,
        type: EventType,
        event: Any?,
        whenDone: () -> Unit
    ) {
        // Collect tasks to wait on inside the lock, but don't wait inside it
        val tasksToAwait: List<Deferred<Unit>> = mutex.withLock {
            val subs = subscribers[type]

            // No one listening: notify and bail
            if (subs.isNullOrEmpty()) {
                whenDone()
                // This return leaves postInternal from inside withLock, releasing the lock; here
                // whenDone runs while the lock is held.
                return
            }

            val taskList = LinkedList<Deferred<Unit>>()
            // Snapshot subscribers under the lock, then dispatch async
            subs.toList().forEach { subscriber ->
                dispatchAsync(eventScope, subscriber, event, taskList)
            }
            trackTasks(type, taskList)
            taskList
        }

        // If nothing was launched, finish right away
        if (tasksToAwait.isEmpty()) {
            whenDone()
            return
        }

        // Wait OUTSIDE the lock
        tasksToAwait.awaitAll()
        whenDone()
    }

    fun processSynchronously(types: Array<out EventType>, callback: () -> Unit) {
        // With no types the callback runs at once on the caller's thread; otherwise it runs later
        // inside the scope.
        if (types.isEmpty()) {
            callback()
            return
        }

        scope.launch {
            ensureActive()

            // Only jobs tracked when this snapshot is taken are waited on; a post whose coroutine
            // has not yet reached postInternal is not included.
            val tasksToAwait: List<Job> = mutex.withLock {
                val collected = LinkedList<Job>()
                for (type in types) {
                    pendingTasks[type]?.let { collected.addAll(it) }
                }
                collected
            }

            if (tasksToAwait.isEmpty()) {
                callback()
            } else {
                ensureActive()
                // joinAll does not throw for failed or cancelled jobs, so the callback still runs.
                tasksToAwait.joinAll()
                callback()
            }
        }
    }


    fun cancelPendingTasks() {
        pendingTasks.forEach { (_, taskList) ->
            synchronized(taskList) { taskList.toList() }.forEach { it.cancel() }
            taskList.clear()
        }
        pendingTasks.clear()
    }

    fun destroy() {
        runBlocking {
            mutex.withLock {
                // Any exception thrown while clearing is caught and dropped.
                runCatching {
                    clearSubscribers()
                    cancelPendingTasks()
                }
            }
        }
    }

    private fun clearSubscribers() {
        subscribers.values.forEach { it.clear() }
        subscribers.clear()
    }

}
