/*
 * Runs an action once on behalf of a subclass and reports completion through a single callback.
 * Subclasses add event subscriptions to eventsData, and monitorFilters subscribes to filter data.
 * `create` must be called first: it stores the done callback. `performAction` hands prepareAction
 * to ActionRunner until `finish` marks the controller finished.
 */
package p.haeg.adnetwork

import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AdActionController {

    /**
     * Each entry pairs an event type with its handler; subclasses add to it in fillEventsData, and
     * monitorFilters adds the filter subscription.
     */
    protected val eventsData: MutableList<EventBusParams<*>> = mutableListOf()
    private lateinit var onDoneCallback: () -> Unit
    val finished = AtomicBoolean(false)

    open fun create(onDoneCallback: () -> Unit): AdActionController {
        this.onDoneCallback = onDoneCallback
        return this
    }

    /**
     * Does nothing until create has stored a callback. After the first run, finished is true, so
     * later calls skip the callback and performAction drops new work.
     */
    fun finish() {
        if (::onDoneCallback.isInitialized && !finished.get()) {
            finished.set(true)
            onDoneCallback.invoke()
        }
    }

    protected abstract fun fillEventsData()

    protected abstract fun releaseResources()

    protected fun monitorFilters() {
        eventsData.add(EventBusParams(AdEventType.ON_AD_FILTER_DATA_EXTRACTED, ::onAdFilterDataExtracted))
    }

    /**
     * Null data is ignored. For a filtered advertiser, stop runs before finish, so the subclass
     * halts its work before the done callback fires.
     */
    protected open fun onAdFilterDataExtracted(adFilterData: AdFilterData?) {
        adFilterData?.let {
            if (it.isAdvertiserFiltered()) {
                stop()
                finish()
            }
        }
    }

    @JvmOverloads
    protected fun <T> performAction(eventData: Any? = null, onDone: ((T) -> Unit)? = null) {
        // Once finished, requests are dropped here and never reach ActionRunner.
        if (finished.get()) {
            return
        }
        ActionRunner.runAction {
            prepareAction(eventData, onDone)
        }
    }

    abstract fun stop()

    abstract fun <T> prepareAction(eventData: Any?, onDone: ((T) -> Unit)?)


}
