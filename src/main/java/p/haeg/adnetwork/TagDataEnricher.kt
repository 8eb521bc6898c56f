/*
 * Supplies a tag for enrichment, preferring a URL-decoded raw value set from outside over the
 * params' own tag.
 */
package p.haeg.adnetwork

import unnamed.un0

internal class TagDataEnricher(
    dispatcherProvider: un0
) : DataEnricher(dispatcherProvider), AdDataEnricher {

    private var rawValue: String? = null
    private var encodedValue: String? = null

    fun setRawValue(value: String?) {
        rawValue = value
    }

    private fun resolveValue(tag: String?): Any? {
        // The decoded value is cached, and decoding is repeated only while the cache is null or
        // blank. A null raw value or a null decode result falls back to the tag.
        return rawValue?.let {
            if (encodedValue.isNullOrBlank()) {
                encodedValue = urlDecodeSafe(it)
            }

            encodedValue
        } ?: tag
    }

    override fun enqueueEnrichment(adDataParams: AdDataParams, callback: DataEnricherCallback) {
        registerEnrichmentSource(
            enrichmentSource = ContentType.TAG to { resolveValue(adDataParams.tag) },
            adDataParams = adDataParams,
            callback = callback
        )
    }
}
