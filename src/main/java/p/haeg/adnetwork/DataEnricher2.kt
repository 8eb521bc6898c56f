/*
 * Enriches ad data by handing each request and its callback to one AdMarkupEnricher.
 */
package p.haeg.adnetwork

class DataEnricher2 : DataEnricher3 {
    private val adMarkupEnricher = AdMarkupEnricher()

    override fun enrich(
        params: AdDataParams,
        dataEnricherCallback: DataEnricherCallback
    ) {
        adMarkupEnricher.enrichAdData(params, dataEnricherCallback = dataEnricherCallback)
    }
}
