/*
 * Watches a fullscreen ad's event bus for displays, dialogs, clicks, closes and blocks. When both
 * the clicks and the time on screen reach a threshold, it launches the controller action, which
 * hands the threshold item to a CloseFullscreenAd tracker. create decides whether the flow applies
 * at all, and onAdDisplayed or onAdDisplayDialog must set the start time before onAdClicked can
 * trigger. A close, a block, a found activity or a finished job all lead to finish(). The click
 * counter, the start time and the dialog reference are shared between these handlers.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData.ClickThresholdItem
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import p.haeg.adnetwork.AdActionController
import p.haeg.adnetwork.AdActivityListener
import p.haeg.adnetwork.Analytics
import p.haeg.adnetwork.CloseFullscreenAd
import p.haeg.adnetwork.ErrorType
import p.haeg.adnetwork.EventBus
import p.haeg.adnetwork.EventBusParams
import p.haeg.adnetwork.EventType
import p.haeg.adnetwork.SdkSettings

internal class ClickThresholdFlow(
    private var eventBus: EventBus?,
    private val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    private val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    getForegroundClosableObject: (() -> Any?)?
) : AdActionController() {

    private var coroutineJob: Job? = null
    private var thresholdTracker: CloseFullscreenAd<ClickThresholdItem>? = null
    private var closableObjectProvider: (() -> Any?)? = getForegroundClosableObject
    /**
     * Filled by create; while it is null, clicks are counted but never trigger the action.
     */
    private var thresholdItem: ClickThresholdItem? = null
    private val clickCount = AtomicInteger(0)
    /**
     * Null until the ad or its dialog is shown, and replaced rather than updated on each display
     * event.
     */
    private var displayTimeMillis: AtomicLong? = null
    /**
     * Held weakly so this flow does not keep the dialog reachable on its own.
     */
    private var dialogRef: WeakReference<Dialog>? = null


    /**
     * Receives the tracker's activity lookup results: a miss is reported to Analytics with
     * diagnostic context, and a found activity ends the flow.
     */
    private val errorReporter = object : AdActivityListener {
        override fun onActivityNotFound() {
            Analytics.track(
                ErrorType.CT_ACTIVITY_NOT_FOUND,
                buildErrorInfo("Can not extract Ad Activity in ClickThreshold")
            )
        }

        override fun onActivityNotFound(mainInfo: String, extractedActivityClassName: String) {
            Analytics.track(
                ErrorType.CT_ACTIVITY_NOT_FOUND,
                buildErrorInfo("$mainInfo [$extractedActivityClassName]")
            )
        }

        override fun onActivityFound(activity: WeakReference<Activity>) {
            finish()
        }

        // Builds a multi-line diagnostic: the message, the foreground activity class (null if
        // none), the expected class names joined by commas, the mediation, network and format, and
        // the clicks so far.
        private fun buildErrorInfo(additionalInfo: String): String {
            val foregroundActivity = ForegroundActivityManager.getForegroundActivity()
            val foregroundName = foregroundActivity?.javaClass?.name
            val declaredActivities = classNameList.joinToString(",")
            return buildString {
                append(additionalInfo)
                    .append("\nForeground Activity: ")
                    .append(foregroundName)
                    .append("\nExpected Activities[")
                    .append(declaredActivities)
                    .append("]")
                    .append("\nMediation [").append(mediation).append("]")
                    .append("\nAdNetwork [").append(adNetwork).append("]")
                    .append("\nAdFormat [").append(adFormat).append("]")
                    .append("\nNumber Of Clicks [").append(clickCount.get()).append("]")
                    .append("\n")
            }
        }
    }

    private fun applyThreshold() {
        // The tracker is built once and reused; releaseResources nulls it, so a later call would
        // build a new one.
        if (thresholdTracker == null) {
            thresholdTracker = CloseFullscreenAd(
                eventBus,
                coroutineScope,
                classNameList,
                EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
                EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                errorReporter,
                closableObjectProvider
            )
        }
        // Nothing is passed to the tracker until create has stored an item.
        thresholdItem?.let {
            thresholdTracker?.onClosed(it, dialogRef)
        }
    }

    override fun fillEventsData() {
        eventsData.add(
            EventBusParams(
                EventType.ON_AD_CLICKED,
                ::onAdClicked
            )
        )
        eventsData.add(
            EventBusParams(
                EventType.ON_AD_BLOCKED,
                ::onAdBlocked
            )
        )
        eventsData.add(
            EventBusParams(
                EventType.ON_AD_CLOSED,
                ::onAdClosed
            )
        )
        eventsData.add(
            EventBusParams(
                EventType.ON_AD_DISPLAYED,
                ::onAdDisplayed
            )
        )
        eventsData.add(
            EventBusParams(
                EventType.ON_AD_DIALOG_DISPLAYED,
                ::onAdDisplayDialog
            )
        )
    }

    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    fun onAdClicked(ad: Any?) {
        // Serialises clicks so each one sees its own count and runs the checks against a
        // consistent state.
        synchronized(this) {
            if (finished.get()) {
                return
            }

            // The click is counted before the null checks, so clicks made before any display still
            // count toward the threshold.
            val clicks = clickCount.incrementAndGet()
            val item = thresholdItem ?: return
            val displayMillis = displayTimeMillis ?: return
            val nowMillis = System.currentTimeMillis()
            // Whole seconds, truncated: 2999 ms after display counts as 2 s.
            val elapsedSeconds = (nowMillis - displayMillis.get()) / 1000
            val clickThresholdSettings = SdkSettings.clickThresholdFeature
            val settingInfo = clickThresholdSettings.getSettingInfo(adFormat)
            val highCpm = clickThresholdSettings.isHighCpm(adFormat)

            // The stricter of the item's limits and the remote setting's limits applies.
            val localMinDisplayTime = if (highCpm || settingInfo == null) 0 else settingInfo.minDisplayTime ?: 0
            // Example: if the item needs 3 s and the setting needs 5 s with no high CPM, the flow
            // waits until 5 s; with high CPM or no setting, the remote limit is 0 and the item's 3
            // s applies.
            if (elapsedSeconds >= item.minDisplayTime.coerceAtLeast(localMinDisplayTime)) {
                val localMinClicks = if (highCpm || settingInfo == null) 0 else settingInfo.minClicks ?: 0

                // Example: with 2 clicks required by the item and 4 by the setting, the fourth
                // click triggers; negative item values are lifted to 0.
                if (clicks >= item.numberOfUserClicks.coerceAtLeast(localMinClicks)) {
                    thresholdItem?.actualNumberOfClicks = clicks
                    // The completion handler runs whether the job finishes or is cancelled, and in
                    // both cases it calls finish().
                    coroutineJob = coroutineScope.launch {
                        if (isActive) {
                            performAction()
                        }
                    }
                    coroutineJob?.invokeOnCompletion { finish() }
                }
            }
        }
    }

    fun onAdClosed(ad: Any?) {
        stop()
    }

    fun onAdDisplayed(ad: Any?) {
        // Restarts the display clock; a later dialog display restarts it again.
        displayTimeMillis = AtomicLong(System.currentTimeMillis())
    }

    /**
     * data and onResult are ignored; the action only applies the threshold.
     */
    override fun <T> prepareAction(data: Any?, onResult: (T) -> Unit) {
        applyThreshold()
    }

    fun onAdDisplayDialog(dialog: Dialog?) {
        // A null dialog leaves the earlier reference and start time untouched.
        if (dialog != null) {
            dialogRef = WeakReference(dialog)
            displayTimeMillis = AtomicLong(System.currentTimeMillis())
        }
    }

    /**
     * Cancelling the job also fires its completion handler, so finish() can be reached twice.
     */
    override fun releaseResources() {
        coroutineJob?.cancel()
        coroutineJob = null
        closableObjectProvider = null
        thresholdTracker?.clearReferences()
        thresholdTracker = null
        finish()
    }

    /**
     * onAdBlocked and onAdClosed both end up here.
     */
    override fun stop() {
        releaseResources()
    }

    override fun create(onDoneCallback: () -> Unit): AdActionController? {
        // Returns null, leaving no controller active, for a non-fullscreen format, an empty
        // activity list, an ineligible format and network pair, or a missing threshold item.
        if (!adFormat.isFullScreenFormat() || classNameList.isEmpty()) {
            return null
        }
        val clickThresholdFeature = SdkSettings.clickThresholdFeature
        if (!clickThresholdFeature.isEligible(adFormat, adNetwork)) {
            return null
        }


        // Stored before the null check, so a null result also clears any earlier item.
        thresholdItem = clickThresholdFeature.getThresholdItem(adFormat, adNetwork)
        if (thresholdItem == null) {
            return null
        }

        return super.create(onDoneCallback)
    }
}
