/*
 * Finds the Prebid InterstitialVideo behind a shown ad and posts it on the session's event bus.
 * extractWhenAvailable first searches the foreground activity by class for up to one second. If
 * that finds nothing, it falls back to extractDialog, which runs handleDialog on the main thread.
 * handleDialog follows a fixed chain of fields from the view. If that chain yields nothing, it
 * launches a reflective search limited to 40 seconds. The three job fields exist only so that
 * cancelJobs can stop whichever paths were started.
 */
package p.haeg.adnetwork

import android.os.Looper
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import kotlin.time.Duration.Companion.seconds

internal class PrebidVastDialogExtractor(
    private val adNetworkParams: MediationAdSession,
    private val config: PrebidEventHandler?,
) {
    
    private var extractJob: Job? = null
    private var alternativeJob: Job? = null
    private var reflectionJob: Job? = null
    
    private val initialDelay = 1.seconds
    private val timeout = 40.seconds
    
    /**
     * Runs handleDialog inline when already on the main looper. Otherwise it launches handleDialog
     * on Dispatchers.Main in the session scope and keeps the job so it can be cancelled.
     */
    fun extractDialog(view: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleDialog(view)
        } else {
            alternativeJob = adNetworkParams.scope.launch(Dispatchers.Main) {
                ensureActive()
                handleDialog(view)
            }
        }
    }
    
    fun extractWhenAvailable(view: Any?) {
        // Returns before touching any Prebid types when the InterstitialVideo class is missing at
        // runtime.
        if (!AdUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) return
        
        extractJob = adNetworkParams.scope.launch {
            // The class search is bounded by initialDelay (1 second). On timeout,
            // withTimeoutOrNull yields null, which routes to the extractDialog fallback.
            val video = withTimeoutOrNull(initialDelay) {
                val activity = ForegroundActivityManager.getForegroundActivity()
                    ?: ReflectionUtils.currentActivity()
                // The search depth defaults to 3 when the config, its details or vastMD is null.
                ReflectionHelper.findVideoByClass(
                    InterstitialVideo::class.java, 
                    activity, 
                    config?.genericAdNetworkDetails?.vastMD ?: 3
                )
            }
            
            if (video != null) {
                // Passes the coroutine's isActive so nothing is posted if this job was cancelled
                // during the search.
                notifyDialogReady(video) { isActive }
            } else {
                // This can run off the main thread, so extractDialog decides whether to hop to
                // Main.
                extractDialog(view)
            }
        }
    }
    
    private fun handleDialog(view: Any?) {
        val video = findInterstitialVideo(view)
        if (video != null) {
            notifyDialogReady(video)
        } else {
            extractWithReflection(view) { result ->
                result?.let { notifyDialogReady(it) }
            }
        }
    }
    
    /**
     * Follows view.interstitialController, then bidInterstitialView, then interstitialVideo. It
     * yields null if either Prebid class is absent, the view is null, or any link in the chain is
     * null.
     */
    private fun findInterstitialVideo(view: Any?): InterstitialVideo? = 
        JsonUtils2.runCatching {
            if (!AdUtils.isClassAvailable("org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface") ||
                !AdUtils.isClassAvailable("org.prebid.mobile.api.rendering.InterstitialView")) {
                return@runCatching null
            }
            if (view == null) return@runCatching null
            
            ReflectionUtils.getField(
                view, "interstitialController", PrebidMobileInterstitialControllerInterface::class.java
            )?.let { pmici ->
                ReflectionUtils.getFieldFrom(
                    pmici, "bidInterstitialView", InterstitialView::class.java
                )?.let { interstitialView ->
                    ReflectionUtils.getFieldFrom(
                        interstitialView, "interstitialVideo", InterstitialVideo::class.java
                    )
                }
            }
        }
    
    private fun extractWithReflection(
        view: Any?, 
        onResult: (InterstitialVideo?) -> Unit
    ) {
        // Searches on Main for up to timeout (40 seconds). The depth is passed as null when the
        // config or vastMD is missing.
        reflectionJob = adNetworkParams.scope.launch(Dispatchers.Main) {
            val video = withTimeoutOrNull(timeout) {
                ensureActive()
                ReflectionHelper.findVideoByReflection(
                    reflectionId = ReflectionId.PREBID_INTERSTITIAL_VAST_DIALOG,
                    clazz = InterstitialVideo::class.java,
                    fromObject = view,
                    maxDepth = config?.adNetworkDetails?.vastMD
                )
            }
            // A second check ensures that a job cancelled during the search never calls onResult.
            ensureActive()
            onResult(video)
        }
    }
    
    /**
     * Posts ON_AD_PLAYER_DATA_READY before ON_AD_DIALOG_DISPLAYED, and only for a non-null dialog
     * whose activity check passes. Callers that pass no check get a default that always passes.
     */
    private fun notifyDialogReady(
        dialog: Any?,
        isCoroutineActive: () -> Boolean = { true }
    ) {
        if (isCoroutineActive() && dialog != null) {
            adNetworkParams.eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, dialog)
            adNetworkParams.eventBus.post(EventType.ON_AD_DIALOG_DISPLAYED, dialog)
        }
    }
    
    /**
     * Each job may be null if its path never ran. Clearing the fields after cancelling leaves no
     * stale job to cancel again.
     */
    fun cancelJobs() {
        extractJob?.cancel()
        extractJob = null
        alternativeJob?.cancel()
        alternativeJob = null
        reflectionJob?.cancel()
        reflectionJob = null
    }
}
