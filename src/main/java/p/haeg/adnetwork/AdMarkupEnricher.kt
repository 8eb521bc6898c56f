/*
 * Turns an ad's tag and HTML markup into content entries for enrichment. Markup that is Base64
 * text is decoded to UTF-8, and any other text is kept as it is. enrichAdData builds one entry for
 * each content type, and each entry tracks the raw value before decoding it. Both entries then go
 * to the inherited addCallbackAndLaunch together with the caller's callback.
 */
package p.haeg.adnetwork

import android.util.Base64
import unnamed.AuthorEntryFactory
import unnamed.CoroutineDispatcher
import unnamed.DispatcherProvider
import java.nio.charset.StandardCharsets

class AdMarkupEnricher(coroutineDispatcher: CoroutineDispatcher = DispatcherProvider.getDefault()) :
    DataEnricher(coroutineDispatcher), DataEnricher3 {

    /**
     * A null input gives null, and empty or non-Base64 text comes back unchanged. If decoding
     * fails, the error is logged and the original text is returned, so the entry always holds a
     * value.
     */
    private fun decodeBase64IfEncoded(data: String?): String? {
        return data?.let {
            if (it.isEmpty() || !AdUtils2.isBase64(it)) it
            else try {
                String(Base64.decode(it, Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                ErrorLogger.logError(e)
                it
            }
        }
    }

    override fun enrichAdData(
        params: AdDataParams,
        dataEnricherCallback: DataEnricherCallback
    ) {
        val tagEntry = AuthorEntryFactory.create(ContentType.TAG) {
            ParamsDataEnricher.track(params.tag) // Track the tag data
            decodeBase64IfEncoded(params.tag)
        }

        val htmlEntry = AuthorEntryFactory.create(ContentType.HTML) {
            ParamsDataEnricher.track(params.html) // Track the HTML data
            decodeBase64IfEncoded(params.html)
        }

        addCallbackAndLaunch(params, dataEnricherCallback, tagEntry, htmlEntry)
    }
}
