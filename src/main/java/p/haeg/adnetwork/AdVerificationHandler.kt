/*
 * Verifies one third-party ad at a time and reports the outcome. verify() first resets the stored
 * result, then buildJson() pulls data from the ad object through the network's data extractor and
 * sets up a GenericAdData monitor. processExtractedData() then matches both a template extraction
 * and that JSON against block items and sorts the matches by their action. Outcomes go to the
 * internal events bridge as verified or blocked, and blocks are also posted on the event bus.
 * verify() ends by calling release(), which nulls most fields, so a handler is used for a single
 * verification.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashSet

/**
 * Verifies ad content for third party SDKs, decides whether an ad is blocked and sends related events.
 */
class AdVerificationHandler<T: Any>(
    private var adNetworkDetails: AdNetworkDetails?,
    private var adNetworkParams: AdSettingsProvider?,
    private var dataEnricher: DataEnricher?,
    private val eventBus: EventBus,
    private var publisherListener: AHListener?,
    private var internalEventsBridge: InternalEvents?,
) {

    /**
     * Stays null until buildJson() creates it, and every use is null-safe, so onPause() or
     * notifyRelease() called before that do nothing.
     */
    private var genericAdData: GenericAdData<T>? = null

    private var verifier: AdBlockMatcher? = AdBlockMatcher()                                    /** Checks extracted ad data against block items.*/
    private var adResult: AdResult = AdResult(AdStateResult.UNKNOWN) /** Keeps the latest verification result.*/
    /**
     * Read once in init and cleared by release(); a null value skips filter setup in buildJson()
     * and the whole of reportBlocks().
     */
    private var adUnitInfo: AdUnitInfo? = null
    private var adObject: T? = null                                                             /** Holds the third party ad object.*/

    init {
        adUnitInfo = adNetworkDetails?.getAdUnitInfo()
        // T is erased at runtime, so this cast is unchecked and a mismatched object only fails
        // where it is later used as T; it is null when params or ad info are missing.
        adObject = adNetworkParams?.getAdInfo()?.getAd() as T?
    }


    /**
     * Applies matching ad blocks, resolves ad state and user defined labels then reports result.
     */
    internal fun processExtractedData(extractedData: JSONObject): AdResult {
        // Starts as UNKNOWN, and each match may change its state; it is returned and also merged
        // into adResult.
        val blockingResult = AdResult(AdStateResult.UNKNOWN)

        // Null when params, their ad object or the extractor is missing; the value is passed to
        // verifier.match as is.
        val templateUrl = adNetworkParams?.getAdObject()?.let { config ->
            adNetworkDetails?.getDataExtractor()?.extractAdData(config)
        }
        // A fresh set is used when the verifier is gone after release() or match gives null, so
        // addAll always has a target; set semantics drop an item matched by both sources.
        val current = verifier?.match(templateUrl) ?: LinkedHashSet()
        current.addAll(extractMatches(extractedData))

        // With no matches the ad is marked VERIFIED and reported as verified, and no block report
        // is sent.
        if (current.isEmpty()) {
            blockingResult.changeAdStateIfNeeded(AdStateResult.VERIFIED)
            adResult.merge(blockingResult)
            notifyResult()
            return blockingResult
        }

        val blockingReasons = mutableSetOf<AdBlockReason>()
        val reportingReasons = mutableSetOf<AdBlockReason>()

        // Whichever match comes first with a non-empty value wins: if match A has app "" and match
        // B has app "x", the result is "x".
        var userDefineApp: String? = null
        var userDefineDomain: String? = null

        for (matchedItem in current) {

            blockingResult.changeAdStateIfNeeded(matchedItem.getAdState())
            // Every match's reason is added here whatever its action, while the two sets above
            // only take non-null reasons from BLOCK_AND_SEND or REPORT_AND_SEND matches.
            blockingResult.blockReasons.add(matchedItem.getBlockReason())

            // Any other action still affects the state and reasons of the result but is not
            // reported and not passed to applyMatch.
            when (matchedItem.getAction(false)) {
                AdBlockAction.BLOCK_AND_SEND -> {
                    matchedItem.getBlockReason()?.let { blockingReasons.add(it) }
                    if (userDefineApp.isNullOrEmpty()) userDefineApp = matchedItem.getUserDefineApp()
                    if (userDefineDomain.isNullOrEmpty()) userDefineDomain = matchedItem.getUserDefineDomain()
                    applyMatch(extractedData, matchedItem, true)
                }

                AdBlockAction.REPORT_AND_SEND -> {
                    matchedItem.getBlockReason()?.let { reportingReasons.add(it) }
                    if (userDefineApp.isNullOrEmpty()) userDefineApp = matchedItem.getUserDefineApp()
                    if (userDefineDomain.isNullOrEmpty()) userDefineDomain = matchedItem.getUserDefineDomain()
                    applyMatch(extractedData, matchedItem, false)
                }

                else -> {  }
            }
        }
        when {
            // If the only matches are report actions, the ad is still reported as verified; any
            // blocking reason instead marks the monitor blocked and posts the reasons.
            blockingReasons.isEmpty() -> {
                notifyResult()
            }
            else -> {
                genericAdData?.onAdBlocked()
                eventBus.post(EventType.ON_AD_BLOCKED, blockingReasons.toTypedArray())
            }
        }


        // Runs in both branches, so report-only matches are also sent, with an empty block set.
        reportBlocks(blockingReasons, reportingReasons, userDefineApp, userDefineDomain)
        blockingResult.userDefineApp = userDefineApp
        blockingResult. userDefineDomain = userDefineDomain

        // Merged so that getResult() reflects this run.
        adResult.merge(blockingResult)

        return blockingResult
    }

    /**
     * Parses internal ad data and returns matching ad block items.
     */
    private fun extractMatches(internalData: JSONObject?) : Set<AdBlockItem> {
        if (internalData == null) {
            return emptySet()
        }
        return try {
            // toMatchData can throw JSONException, which is treated as no match; other exceptions
            // reach the catch in verify().
            verifier?.match(internalData.toMatchData()) ?: emptySet()
        } catch (ex: JSONException) {
            setOf()
        }
    }

    /**
     * Builds query params with ad formats, sdk and ad unit data.
     */
    private fun createAdData(): QueryParams {
        val queryParams = QueryParams(adNetworkParams?.getAdInfo()?.getCreativeId(), adNetworkParams?.getAdInfo()?.getAdSdk())
        // The requested format is fixed to NATIVE, while the ad format comes from ad info with
        // NATIVE as fallback.
        queryParams.setRequestedFormat(AdFormat.NATIVE)
        queryParams.setAdFormat(adNetworkParams?.getAdInfo()?.getAdFormat() ?: AdFormat.NATIVE)
        queryParams.setAdUnitId(adUnitInfo?.getAdUnitId())
        queryParams.setPlacementId(adUnitInfo?.getPlacementId())

        return queryParams
    }

    private fun notifyResult() {
        // After release() the bridge is null, so nothing is reported.
        val localInternalEvents = internalEventsBridge ?: return
        val adObjectLocal = adObject
        val adSdk: AdSdk? = adUnitInfo?.getSdk()
        // The ad info's name is used as the version, or an empty string.
        val sdkVersion = adNetworkParams?.getAdInfo()?.getName() ?: ""

        localInternalEvents.reportVerified(
            adObjectLocal, AdFormat.NATIVE, adSdk, sdkVersion, publisherListener
        )
    }

    internal fun notifyRelease() {
        genericAdData?.onAdReleased()
    }

    internal fun onPause() {
        adUnitInfo?.pauseTracking()
        genericAdData?.pauseMonitoring()
    }


    /**
     * Builds the extracted data json for the current ad and returns it.
     */
    internal fun buildJson(): JSONObject {
        val adObjectLocal = adObject
        val adObjectData = adNetworkDetails?.getDataExtractor()
        val extractedData = if (adObjectData != null) {
            // When an extractor exists but adObject is null, the !! throws; inside verify() this
            // is logged and the result stays UNKNOWN. An extractor result of null becomes an empty
            // JSON object.
            adObjectData.extractData(adObjectLocal!!, adUnitInfo?.getConfig()) ?: JSONObject()
        } else {
            JSONObject()
        }

        val adData = createAdData()
        genericAdData = GenericAdData(
            adData,
            adUnitInfo,
            dataEnricher,
            adNetworkParams?.getAdInfo()?.getAdFormat() ?: AdFormat.NATIVE,
            adObjectLocal,
            eventBus,
            internalEventsBridge?.shouldTrack() ?: false,
            false,
            adNetworkParams?.getAdInfo()?.getExtraData()
        )

        // Initialization and the data filter need ad unit info, and onDataExtracted needs an ad
        // object; each is skipped when its value is missing.
        adUnitInfo?.let {
            genericAdData?.initialize(adNetworkParams?.getAdInfo()?.getName() ?: "", it, it.getExtraParams(), dataEnricher)
            it.getConfig()?.getDataFilter()?.let { dataFilter -> genericAdData?.applyFilter(dataFilter) }
        }
        adObjectLocal?.let {
            genericAdData?.onDataExtracted(it, extractedData)
        }

        return extractedData
    }

    internal fun release() {
        // The listener and bridge are cleared first, so calls made after this point report
        // nothing.
        this.publisherListener = null
        this.internalEventsBridge = null

        genericAdData?.destroy()
        genericAdData = null
        adUnitInfo?.clear()
        adUnitInfo = null
        adObject = null
        verifier = null
        dataEnricher = null
        adNetworkDetails = null
        // Params are disposed before the reference is dropped.
        adNetworkParams?.dispose()
        adNetworkParams = null
        adResult.releaseResources()
    }

    internal fun getResult() = adResult

    /**
     * Builds json, verifies ad content, and returns final result.
     */
    internal fun verify(): AdResult {
        // Stays UNKNOWN if building or processing throws; the exception is logged and not
        // rethrown.
        var result = AdResult(AdStateResult.UNKNOWN)
        // A fresh result, so the merge in processExtractedData starts from UNKNOWN.
        adResult = AdResult(AdStateResult.UNKNOWN)
        try {
            val finalJson = buildJson()
            result = processExtractedData(finalJson)
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
        // Runs whether or not processing succeeded, so the handler cannot verify again.
        release();
        return result
    }

    private fun reportBlocks(
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        userDefineApp: String?,
        userDefineDomain: String?
    ) {
        // Both are required; without either no block report is sent.
        val adUnitInfoLocal = adUnitInfo ?: return
        val internalEventsLocal = internalEventsBridge ?: return

        internalEventsLocal.reportBlocked(
            adObject,
            adNetworkParams?.getAdInfo()?.getAdFormat() ?: AdFormat.NATIVE,
            adUnitInfoLocal.getSdk(),
            adUnitInfoLocal.getAdIdentifier(adObject),
            adUnitInfoLocal.getAdUnitId(),
            publisherListener,
            blockReasons,
            reportReasons,
            userDefineApp,
            userDefineDomain
        )
    }

    private fun applyMatch(
        extractedData: JSONObject,
        match: AdBlockItem,
        isBlock: Boolean
    ) {
        // Without an ad object, the monitor is not told about the match.
        val adObjectLocal = adObject ?: return
        genericAdData?.onMatch(
            adObjectLocal,
            extractedData,
            match,
            isBlock,
            false
        )
    }


}
