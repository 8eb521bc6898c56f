/*
 * Enriches ad parameters by rewriting local file references in their tag and HTML content. The two
 * rewrites are handed to the DataEnricher base, which runs them on the given coroutine dispatcher.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import unnamed.l51
import unnamed.ny4

internal class ParamsDataEnricher(coroutineDispatcher: CoroutineDispatcher = l51.a()) : DataEnricher(coroutineDispatcher), AdDataEnricher {

    override fun enrich(params: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        // Each content type is paired with a lambda, so the rewrite runs when the base class
        // invokes it, not during this call.
        addCallbackAndLaunch(params, dataEnricherCallback, ContentType.TAG to { rewriteFileUrls(params.getTagContent()) }, ContentType.HTML to { rewriteFileUrls(params.getHtmlContent()) })
    }

    companion object {
        // Swaps the "file:///" scheme of local file references for "mobile-sdk-file://"
        fun rewriteFileUrls(input: String?): String? {
            return input?.replace(Regex("""file:///[\w\d./_-]+\.""")) {
                ny4.b2(it.value, "file:///", "mobile-sdk-file://")
            }
        }
    }

}
