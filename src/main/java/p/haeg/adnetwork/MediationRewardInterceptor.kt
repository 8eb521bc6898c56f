/*
 * Wraps a mediated ad's reward callback so the reward can be delivered on demand when the ad is
 * force-closed. On construction it reads the ad from a reference and asks subclasses for the
 * listener and reward item. Only when a listener exists does it subscribe to force-close and block
 * events on the shared event bus. A force-close event delivers the reward on the main thread, and
 * release clears the listener, the item, the params and the bus subscriptions.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class MediationRewardInterceptor<L : Any, R : Any>(
    val mediationRewardInterceptorParams: RewardInterceptorParams<L>,
) {

    private val listeners: MutableList<EventBusParams<*>> = mutableListOf()
    private val rewardGranted = AtomicBoolean(false)

    @Volatile
    private var rewardListener: L? = null
    @Volatile
    var rewardItem: R? = null

    /**
     * Construction calls the abstract factories, so a subclass's own property initializers have
     * not yet run when those factories execute.
     */
    init {
        val ad = mediationRewardInterceptorParams.adRef.get()
        rewardListener = createRewardListener(ad)
        rewardItem = createRewardItem(ad)
        registerListeners()
    }

    private fun registerListeners() {
        if (rewardListener != null) {
            listeners += EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClose)
            listeners += EventBusParams(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClose)
            listeners += EventBusParams(EventType.ON_AD_BLOCKED, ::onAdBlocked)
            mediationRewardInterceptorParams.eventBus.registerAll(listeners)
        }
    }

    protected abstract fun createRewardListener(ad: Any): L?

    protected abstract fun createRewardItem(ad: Any): R?

    protected abstract fun notifyReward(rewardListener: L, rewardItem: R)

    /**
     * A block whose reasons fail BlockReasonChecker.check tears the interceptor down; reasons that
     * pass leave it in place.
     */
    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        if (!BlockReasonChecker.check(reasons)) {
            release()
        }
    }

    private fun beforeAdForceClose(displayedAdView: Any?) {
        callRewardListenerManually()
    }

    protected fun isRewardGranted(): Boolean = rewardGranted.get()

    protected fun grantReward() {
        if (!rewardGranted.get() || rewardListener != null || rewardItem != null) {
            rewardGranted.set(true)
            release()
        }
    }

    fun callRewardListenerManually() {
        // Returns early unless both are present; the coroutine reads them again because release
        // may null them before it runs.
        if (rewardListener == null || rewardItem == null) return

        AppScopeProvider.getInstance().getDefaultScope().launch(Dispatchers.Main) {
            val listener = rewardListener ?: return@launch
            val item = rewardItem ?: return@launch
            dispatchReward(listener, item)
            grantReward()
        }
    }

    private fun dispatchReward(rewardListener: L, rewardItem: R) {
        synchronized(this) {
            notifyReward(rewardListener, rewardItem)
            release()
        }
    }


    open fun release() {
        rewardListener = null
        rewardItem = null
        mediationRewardInterceptorParams.clear()
        mediationRewardInterceptorParams.eventBus.unregisterAll(listeners)
    }
}
