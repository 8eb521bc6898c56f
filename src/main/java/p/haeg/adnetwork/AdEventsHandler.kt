/*
 * Records when an ad loads and posts that timestamp on the event bus as feature data. The init
 * block registers the load and display handlers through fillEventsData, and releaseResources
 * removes them. After releaseResources, the holder is null and both dispatching and stamping stop.
 */
package p.haeg.adnetwork

class AdEventsHandler(private var eventBus: EventBus?) : AdActionController() {
    private var eventsData: LongValueHolder? = LongValueHolder()

    init {
        fillEventsData()
    }


    fun dispatchFeatureData() {
        // Returns without posting once releaseResources has nulled the holder, so nothing is sent
        // after teardown.
        val data = eventsData ?: return
        eventBus?.post(EventType.ON_FEATURE_DATA_PREPARED, data)
    }


    override fun fillEventsData() {
        getEventsData().apply {
            add(EventBusParams(EventType.ON_AD_LOADED, ::onAdLoaded))
            add(EventBusParams(EventType.ON_AD_DISPLAYED, ::onAdDisplayed))
        }
    }

    private fun onAdDisplayed(originalData: Any?) {
        performAction()
    }

    private fun onAdLoaded(originalData: Any?) {
        eventsData ?: return
        // The holder keeps only the latest load time, so each new load overwrites the previous
        // one.
        eventsData?.setValue(System.currentTimeMillis())
    }

    override fun <T> prepareAction(
        originalData: Any?,
        onResult: (T) -> Unit
    ) {
        dispatchFeatureData()
    }

    override fun releaseResources() {
        eventBus?.unregisterAll(getEventsData())
        getEventsData().clear()
        eventsData?.clear()
        // Nulling the holder turns later dispatchFeatureData and onAdLoaded calls into no-ops.
        eventsData = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }
}
