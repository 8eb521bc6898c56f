package p.haeg.adnetwork

/**
 * Bundles the ad data parameters, the enricher callback and the content types to enrich.
 */
data class EnrichmentCallbackData(
    val params: AdDataParams,
    val callback: DataEnricherCallback,
    val enricherKeys: List<ContentType>
)
