/*
 * An abstract strategy that tells whether it supports a flow and supplies that flow's steps as
 * continuations.
 */
package unnamed

import kotlin.coroutines.Continuation

public abstract class FlowStrategy<F> {
    public abstract fun isSupported(flow: F): Boolean

    public abstract fun getSteps(flow: F): Array<Continuation<Unit>>
}
