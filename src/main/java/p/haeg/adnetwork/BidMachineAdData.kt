/*
 * Pulls a creative id, the creative markup and a VAST or MRAID data type out of a BidMachine ad
 * object held through a weak reference. resolveExtraId is the entry point: it sets the content
 * type and creative id from the auction result. For any format other than banner it then searches
 * the object for a map entry under the configured key. Only when that yields no markup does it
 * fall back to parseProtobufCreative, which reads rendering phases from the protobuf ad extension.
 * The getters expose the id, markup and content type, and release2 drops the markup.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.BidMachineAd
import io.bidmachine.CreativeFormat
import io.bidmachine.protobuf.AdExtension
import java.lang.ref.WeakReference

class BidMachineAdData(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig4
) :
    AdInfoExtractor<Any?>() {

    override fun resolveExtraId(adView: WeakReference<Any?>) {
        // Skips the work when an id is already held or the SDK class is absent; since a missing
        // auction result stores an empty id, a later call can still try again.
        if (!creativeId.isBlank() || !AdUtils.isClassAvailable(
                "io.bidmachine.BidMachineAd"
            )
        ) return
        var foundMarkup = false

        (adView.get() as? BidMachineAd<*, *, *, *, *, *>)?.let {
            updateCreativeType(it)
            this.creativeId = it.auctionResult?.creativeId ?: ""

            // Banner ads get only the id and creative type; the markup lookup and the VAST check
            // run for the other formats.
            if (adFormat != AdFormat.BANNER)
                try {
                    val markupMatch =
                        ObjectSearch.findFirst(
                            ReflectionId.UNCACHEABLE, it, config.dataConfig.getKey(),
                            config.dataConfig.getMd()
                        )
                    markupMatch?.result?.let { res ->
                        this.markup = (res as? Map<*, *>)?.get(config.dataConfig.getKey()) as? String
                        this.markup?.let { m ->
                            if (m.startsWith("<?xml")) {
                                dataType = AdDataType.VAST
                            }
                            foundMarkup = true
                        }
                    }
                    // foundMarkup turns true only when a non-null markup string was read, so a
                    // null markup sends control to the protobuf path.
                    if (!foundMarkup) parseProtobufCreative(it)
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }
        }
    }

    override fun release() {}

    override fun release2() {
        markup = null
    }

    /**
     * Starts as MRAID and becomes VAST only when markup beginning with "<?xml" is found.
     */
    private var dataType: AdDataType = AdDataType.MRAID

    fun parseProtobufCreative(bidMachineAd: Any?) {
        try {
            if (AdUtils.isClassAvailable("com.explorestack.protobuf.adcom.Ad") && AdUtils.isClassAvailable("io.bidmachine.protobuf.AdExtension")) {
                // Finds the protobuf Ad inside the BidMachine object, then the AdExtension inside
                // that Ad, through the reflection helper.
                val protobufAd = ReflectionHelper.findByClass(
                    ReflectionId.BID_MACHINE_PROTOBUF_AD,
                    Ad::class.java,
                    bidMachineAd,
                    2
                )

                val protobufAdExtensionAny = ReflectionHelper.findByClass(
                    ReflectionId.BID_MACHINE_PROTOBUF_AD_EXTENSION,
                    AdExtension::class.java,
                    protobufAd,
                    1
                )

                // Serializes the found extension and parses it back as a typed AdExtension; any
                // exception along this chain is logged by the catch below.
                val protobufAdExtension =
                    AdExtension.parseFrom(protobufAdExtensionAny?.toByteArray())

                // Access the renderingConfiguration field
                val renderingConfiguration = protobufAdExtension?.renderingConfiguration

                // Access the phases field
                val phases = renderingConfiguration?.phasesList

                // Take the source of the first view of each phase named "mraid"; the last match wins
                phases?.forEach { phase ->
                    val component = phase?.adsList?.get(0)
                    if (component != null && component.name != null && component.name == "mraid") {
                        markup = component.source
                    }
                }
                // If no phase named "mraid" matched, markup stays as it was and dataType is left
                // unchanged.
                markup?.let {
                    dataType = if (it.startsWith("<?xml")) {
                        AdDataType.VAST
                    } else {
                        AdDataType.MRAID
                    }
                }

            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    override fun getAdState(): AdContentType {
        return creativeType
    }

    override fun getData() = null

    override fun getAdKey(): String? {
        return creativeId
    }

    /**
     * Returns the markup, which is null until it is resolved and again after release2.
     */
    override fun getAdUnitName(): String? {
        return markup
    }

    /**
     * Only the Video creative format changes the type, to VIDEO; any other format keeps the
     * current value, HTML by default.
     */
    fun updateCreativeType(bidMachineAd: BidMachineAd<*, *, *, *, *, *>) {
        if (AdUtils.isClassAvailable("io.bidmachine.CreativeFormat")) {
            if (bidMachineAd.auctionResult?.creativeFormat == CreativeFormat.Video) {
                creativeType = AdContentType.VIDEO
            }
        }
    }


    fun isVast() = (dataType == AdDataType.VAST)

    private var markup: String? = null
    private var creativeId: String = ""
    private var creativeType: AdContentType = AdContentType.HTML
}
