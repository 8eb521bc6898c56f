/*
 * Implements DataEnricher3 by forwarding each enrich call to a single AdMarkupEnricher owned by
 * the holder.
 */
package p.haeg.adnetwork

class EnricherHolder: DataEnricher3 {
    override fun enrich(params: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        enricher.enrichAdData(params, dataEnricherCallback)
    }

    private val enricher: AdMarkupEnricher = AdMarkupEnricher()
}
