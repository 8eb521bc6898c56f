/*
 * Wraps the paid-event handler exposed by a get/set pair: when constructed, it captures the
 * current handler and installs itself in its place. Each paid event becomes a revenue JSON. That
 * JSON goes to the revenue syncer when one is set, and otherwise onto the event bus. The captured
 * handler is then called on the main dispatcher.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class PaidEventListener(
    private var getListener: (() -> PaidEventHandler?)?,
    private var setListener: ((PaidEventHandler?) -> Unit)?,
    private val coroutineScope: CoroutineScope?,
    private var eventBus: EventBus?,
    private var adNetworkAndRevenueSyncer: AdNetworkRevenueSyncer? = null
) : PaidEventHandler {
    /**
     * This runs before the init block installs this object, so it holds the previous handler, not
     * this one.
     */
    private var listener: PaidEventHandler? = getListener?.invoke()

    init {
        setListener?.invoke(this)
    }

    fun clear() {
        getListener = null
        setListener = null
        listener = null
        eventBus = null
        adNetworkAndRevenueSyncer?.stopListening()
        adNetworkAndRevenueSyncer = null
    }

    override fun onPaidEvent(data: PaidEventData) {
        JsonUtils2.runCatching {

            val revenueExtractedJson = JSONObject().apply {
                // Micros are converted to whole units, e.g. 1_500_000 becomes 1.5.
                put("revenue", (data.valueMicros / 1000000.0))
                put("currency", data.currency)
                put("precision", data.precision.toString())
            }

            if(adNetworkAndRevenueSyncer != null) {
                adNetworkAndRevenueSyncer?.emitRevenue(revenueExtractedJson)
            } else {
                eventBus?.post(
                    EventType.ON_REVENUE_EXTRACTED,
                    revenueExtractedJson
                )
            }

            // call the user listener in the next coroutine iteration
            coroutineScope?.launch(AdNetworkDispatchers.Main) {
                listener?.onPaidEvent(data)
            }?.run {
                // make sure to restore the listener after the user listener is called
                invokeOnCompletion {
                    // Without a syncer, once the handler call finishes, the previous handler is
                    // put back and this object drops its references.
                    if(adNetworkAndRevenueSyncer == null) {
                        setListener?.invoke(listener)
                        clear()
                    }
                }
            }
        }
    }

    fun emitCreated(created: Boolean) {
        adNetworkAndRevenueSyncer?.emitCreated(created)
    }

}
