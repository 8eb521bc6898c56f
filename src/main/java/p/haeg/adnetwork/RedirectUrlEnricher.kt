/*
 * Appends a click URL to an ad's tag or HTML, as an HTML comment, while it is enriched. The URL
 * comes first from a JSON response set through setJsonResponse: the first "ads" entry's
 * redirectUrl, or else its click_url. Failing that, a redirectUrl pair is searched for in the tag
 * text itself. Once found, the URL is cached and reused.
 */
package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONObject
import unnamed.l51
import unnamed.un0

class RedirectUrlEnricher(
    private val replaceFilePrefix: Boolean = true,
    coroutineDispatcher: un0 = l51.a()
) : DataEnricher(coroutineDispatcher), DataEnricher3 {

    /**
     * Stays null until setJsonResponse is called, and getRedirectUrl returns an empty string until
     * then.
     */
    private var jsonResponse: JSONObject? = null

    private val redirectKey = "redirectUrl"
    private var clickUrl = ""

    fun getRedirectUrl(): String {
        return jsonResponse?.let { json ->
            (findValueWithKey(json, "ads") as JSONArray?)?.getJSONObject(0)?.let { jsonAd ->
                var redirectUrl = findValueWithKey(jsonAd, redirectKey) as String?
                redirectUrl = if (redirectUrl.isNullOrBlank()) findValueWithKey(jsonAd, "click_url") as String? else redirectUrl
                redirectUrl
            }
        } ?: ""
    }

    fun extractRedirectFromTag(tag: String): String {
        // The match is lazy, so in the tag text "redirectUrl" : "abc" it captures abc and stops at
        // the first closing quote. No match yields an empty string.
        val regex = "\"$redirectKey\"\\s*:\\s*\"(.*?)\"".toRegex()
        // The captured group holds the URL, whatever spacing surrounds the colon.
        return regex.find(tag)?.groupValues?.get(1) ?: ""
    }

    fun setJsonResponse(json: JSONObject?) {
        jsonResponse = json
    }

    override fun enrich(params: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        addCallbackAndLaunch(params, dataEnricherCallback, ContentType.TAG to {
            // The replaceFilePrefix result, when enabled, is the tag passed on.
            val tag = if (shouldResolveRedirect()) {
                ParamsDataEnricher.replaceFilePrefix(params.getTag())
            } else params.getTag()
            resolveTag(tag)
        }, ContentType.HTML to {
            val html = if (shouldResolveRedirect()) {
                ParamsDataEnricher.replaceFilePrefix(params.getHtml())
            } else params.getHtml()
            resolveTag(html)
        })
    }

    fun resolveTag(tag: String?): String? {
        // When the block gives null, as it does for a null or blank tag, the input tag is returned
        // unchanged.
        return tryOrNull {
            tag?.takeIf { it.isNotBlank() }?.let {
                // The URL is looked up only while clickUrl is blank, so a blank result is retried
                // on the next call. Once it is set, the same URL is appended to every later tag,
                // even if the JSON response changes.
                if (clickUrl.isBlank()) {
                    clickUrl = getRedirectUrl().ifBlank { extractRedirectFromTag(it) }
                }
                "$it <!-- sdkclickurl:$clickUrl -->"
            }
        } ?: tag
    }

    /**
     * Simply mirrors the constructor flag, which defaults to true.
     */
    fun shouldResolveRedirect(): Boolean = replaceFilePrefix

}
