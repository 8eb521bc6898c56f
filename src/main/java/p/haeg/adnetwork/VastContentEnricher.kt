/*
 * Content enricher for VAST. For the CONTENT type, it decodes CDATA-wrapped VAST in the JSON's
 * "ge_vast_content" field and then strips VAST HTML from the same JSON.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONObject
import unnamed.l51

class VastContentEnricher(
    coroutineDispatcher: CoroutineDispatcher = l51.a()
) : DataEnricher(coroutineDispatcher), DataEnricher3 {

    /**
     * Rewrites the field only when its string ends with "</tns:Ad>" and contains a CDATA opener.
     * Otherwise, and for a missing key (read as ""), the input comes back unchanged. For
     * "<x><![CDATA[abc]]></tns:Ad>", start is 3, beginIndex is 12 and end is 15, which gives "abc"
     * to decode.
     */
    private fun enrichVastContent(input: JSONObject?): JSONObject? {
        if (input == null) return null
        val vastKey = "ge_vast_content"

        val vastContent = input.optString(vastKey, "")
        if (vastContent.endsWith("</tns:Ad>")) {
            val start = vastContent.indexOf("<![CDATA[")
            if (start >= 0) {
                val end = vastContent.indexOf("]]>")
                val beginIndex = start + "<![CDATA[".length
                val cdataContent = AdUtils.safeSubstring(vastContent, beginIndex, end)

                val decodedContent = decode(cdataContent)
                return input.put(vastKey, decodedContent)
            }
        }
        return input
    }

    override fun enrich(params: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        enqueueEnrichment(
            params,
            dataEnricherCallback,
            ContentType.CONTENT to {
                enrichVastContent(params.getJson())
                // Both steps read params.getJson() separately, and the enrichVastContent result is
                // not passed on.
                stripVastHtml(params.getJson())
            }
        )
    }
}
