package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK's set-up and config work run on. */
object DeviceInfo {
    /** Blocking work: storage, network. */
    @JvmStatic
    fun getWorkerContext(): CoroutineDispatcher = Dispatchers.IO

    /** Computation and the results handed back from the worker. */
    @JvmStatic
    fun getBackgroundContext(): CoroutineDispatcher = Dispatchers.Default
}
