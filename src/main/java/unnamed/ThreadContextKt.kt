/*
 * Saves and restores thread-bound state for the thread context elements of a coroutine context.
 * Call updateThreadContext first and pass its result to restoreThreadContext on the same context.
 * With no such element a marker is returned and restore does nothing. With one element, that
 * element's old value is returned. With several, a ThreadState records each element's old value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

@JvmField internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

internal fun countThreadElements(context: CoroutineContext): Any =
    context.fold(0, countAll)!!

internal fun CoroutineContext.updateThreadContext(countOrElement: Any?): Any? {
    @Suppress("NAME_SHADOWING")
    val countOrElement = countOrElement ?: countThreadElements(this)
    // Reaching the Int branch means two or more elements, since a single element is passed as the
    // element itself.
    if (countOrElement == 0) return NO_THREAD_ELEMENTS
    return if (countOrElement is Int) {
        fold(ThreadState(this, countOrElement), updateState)
    } else {
        @Suppress("UNCHECKED_CAST")
        (countOrElement as ThreadContextElement<Any?>).updateThreadContext(this)
    }
}

internal fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        oldState.restore(this)
        return
    }
    @Suppress("UNCHECKED_CAST")
    val element = fold(null as ThreadContextElement<*>?, restore) as ThreadContextElement<Any?>
    element.restoreThreadContext(this, oldState)
}

private val countAll = { count: Any?, element: Element ->
    if (element is ThreadContextElement<*>) {
        // The count starts at 0: the first element replaces it with itself, the second turns that
        // non-Int into 1 + 1 = 2, and a third gives 3.
        val n = count as? Int ?: 1
        if (n == 0) element else n + 1
    } else {
        count
    }
}

@Suppress("UNCHECKED_CAST")
private val updateState = { state: ThreadState, element: Element ->
    if (element is ThreadContextElement<*>) {
        val oldValue = element.updateThreadContext(state.context)
        state.append(element as ThreadContextElement<Any?>, oldValue)
    }
    state
}

private val restore = { found: ThreadContextElement<*>?, element: Element ->
    if (found != null) found else if (element is ThreadContextElement<*>) element else null
}
