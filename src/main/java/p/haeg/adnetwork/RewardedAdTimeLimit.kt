/*
 * Rewarded-format version of FullscreenAdTimeLimit that also forwards display events to the
 * rewarded display listener from SdkSettings. When an activity or dialog shows the ad, the base
 * handler runs first. A coroutine on l51.c() then notifies the listener with the ad network and
 * the ad unit ID, which is an empty string when null.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.l51

class RewardedAdTimeLimit(
    eventBus: EventBus,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    adUnitId: String?,
    getForegroundClosableObject: () -> Any?
) :
    FullscreenAdTimeLimit(
        eventBus,
        coroutineScope,
        mediation,
        adNetwork,
        AdFormat.REWARDED,
        classNameList,
        getForegroundClosableObject = getForegroundClosableObject
    ) {

    private val adUnitId: String? = adUnitId

    override fun onAdDisplayActivity(activity: Activity?) {
        super.onAdDisplayActivity(activity)
        activity?.let {
            coroutineScope.launch(l51.c()) {
                SdkSettings.getRewardedAdDisplayListener()?.onRewardedAdDisplayedByActivity(
                    it,
                    adNetwork,
                    adUnitId ?: ""
                )
            }
        }
    }

    override fun create(onDoneCallback: () -> Unit): AdActionController? {
        // The base controller is kept only when a positive per-network limit is configured.
        // publisherTimeout then becomes the larger of that limit and the offset, and the offset is
        // zero when the format filter matches REWARDED. For example, a limit of 30 with a default
        // of 45 and no filter match gives 45. Because a positive limit always sets
        // publisherTimeout positive, any positive limit keeps the controller.
        return super.create(onDoneCallback)?.let {
            val time = SdkSettings.getConfiguration().getRewardedTimeLimits()?.get(adNetwork)?.toLong() ?: 0L
            val offset = if (ServiceLocator.instance.getFormatFilter()
                    .matches(AdFormat.REWARDED)
            ) 0L else timeSource.getDefaultTimeLimit()
            if (time > 0) {
                (maxOf(time, offset)).also { publisherTimeout = it }
            }
            if (time > 0 && (SdkSettings.getRewardedAdDisplayListener() != null || publisherTimeout > 0)) {
                it
            } else {
                null
            }
        }
    }

    override fun onAdDisplayDialog(dialog: Dialog?) {
        super.onAdDisplayDialog(dialog)
        dialog?.let {
            coroutineScope.launch(l51.c()) {
                SdkSettings.getRewardedAdDisplayListener()?.onRewardedAdDisplayedByDialog(
                    it,
                    adNetwork,
                    adUnitId ?: ""
                )
            }
        }
    }
}
