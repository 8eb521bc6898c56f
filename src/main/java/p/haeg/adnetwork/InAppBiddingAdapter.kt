/*
 * Pulls this session's bid from NimbusResponseProvider, records its creative id, content type and
 * bidding properties, and sorts the markup into VAST or MRAID. setAdView drives the work:
 * fetchNimbusBid fills crid, markupType and bidInfo and returns the markup, which parseMarkup then
 * stores as markupVast or markupHtml. The getters only read this state, so they return defaults
 * until setAdView has run with a bid that carries markup.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

/**
 * The InAppBiddingAdapter is an AdViewWrapper that loads the In-App Bidding data from the Nimbus responses
 */
internal class InAppBiddingAdapter(private val adNetworkParams: MediationAdSession): AdViewWrapper2<InAppBidding> {

    private var markupHtml: String? = null
    private var markupVast: String? = null
    private var bidInfo: HeaderBiddingProperties? = null
    private var crid = ""
    private var markupType: AdContentType = AdContentType.UNKNOWN
    private var adDataType: AdDataType = AdDataType.UNKNOWN

    private fun parseMarkup(data: String?) {
        try {
            data?.also {
                // Markup that opens with an XML declaration is taken as VAST. Anything else is
                // treated as MRAID, and its content type is set to HTML, replacing the type chosen
                // from the bid.
                if (it.startsWith("<?xml")) {
                    adDataType = AdDataType.VAST
                    markupVast = it
                } else {
                    adDataType = AdDataType.MRAID
                    markupHtml = it
                    markupType = AdContentType.HTML
                }
            }
        } catch (_: Exception) { }
    }


    private fun fetchNimbusBid(): String?
    {
        NimbusResponseProvider.getNimbusResponse(adNetworkParams)?.also { nimbusResponse ->
            nimbusResponse.bid?.also { nimbusBid ->
                nimbusBid.crid?.also { crid ->
                    val sIndex = crid.indexOf("<crid>")
                    // If no crid is found, take the original
                    this.crid = if (sIndex >= 0) crid.substring(sIndex + "<crid>".length, crid.length) else crid
                }
                markupType = if (nimbusBid.type == "video") AdContentType.VIDEO else AdContentType.NORMAL

                // Here crid is the class property, so the bidding properties get the trimmed id.
                // For example, "abc<crid>123" gives "123". When the bid has no crid, they get the
                // property's previous value.
                bidInfo = HeaderBiddingProperties(
                    bidder = nimbusBid.network,
                    bidType = "nimbus",
                    bidEcpm = nimbusBid.bid_in_cents.toDouble(),
                    currency = "usd",
                    crid = crid
                )
                return nimbusBid.markup
            }
        }
        return null
    }

    val html: String?
        get() = markupHtml

    val crId: String
        get() = crid


    override fun getData(): Nothing? = null

    override fun getViewHelper(): HeaderBiddingProperties? = bidInfo


    val vastXml: String?
        get() = markupVast

    val isVast: Boolean
        get() = (adDataType == AdDataType.VAST)

    val adContentType: AdContentType
        get() = markupType

    override fun setAdView(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        // Once the markup has been classified, the bid is not fetched again. If no markup came
        // back, the type stays UNKNOWN and the next call retries.
        if (adDataType == AdDataType.UNKNOWN)
            parseMarkup(fetchNimbusBid())
    }
}
