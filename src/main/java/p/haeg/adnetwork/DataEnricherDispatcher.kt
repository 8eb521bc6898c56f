/*
 * Copies enriched values from a shared concurrent map into an AdDataParams, using one setter per
 * content type.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import java.util.concurrent.ConcurrentMap

object DataEnricherDispatcher {
    fun dispatchEnrichedData(
        param: AdDataParams,
        dataEnricherKeys: List<ContentType>,
        enrichedDataMap: ConcurrentMap<ContentType, Any>
    ) {
        // Only the listed keys are copied, and a key with no map entry is skipped. HTML goes to
        // setHtmlData, TAG to setVastData and CONTENT to setJsonData; a value of the wrong type
        // for its key throws at the cast.
        dataEnricherKeys.forEach { key ->
            when (key) {
                ContentType.HTML -> {
                    enrichedDataMap[key]?.let { param.setHtmlData(it as String) }
                }

                ContentType.TAG -> {
                    enrichedDataMap[key]?.let { param.setVastData(it as String) }
                }

                ContentType.CONTENT -> {
                    enrichedDataMap[key]?.let { param.setJsonData(it as JSONObject) }
                }
            }
        }
    }
}
