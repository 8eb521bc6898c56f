/*
 * Connects a gamRewardedAd object to the publisher's POBRewardedAdListener for an OpenWrap
 * POBRewardedAd. Load and full-screen callbacks become listener calls for that OpenWrap ad, and
 * errors are rebuilt as POBError from their code and message. The ad, gamRewardedAd and listener
 * are held weakly, so buildListener returns null once any of them is gone or was null. Otherwise
 * it installs a show callback on gamRewardedAd when reflection finds none on the OpenWrap ad. It
 * then returns a load callback, either one found on the OpenWrap ad or a new one.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.rewardedad.POBRewardedAd
import com.pubmatic.sdk.rewardedad.POBRewardedAd.POBRewardedAdListener
import java.lang.ref.WeakReference
import unnamed.AdError
import unnamed.AdLoadCallback
import unnamed.FullScreenContentCallback
import unnamed.LoadAdError
import unnamed.hb4

class RewardedAdWrapper2(
    openWrapDFPAd: POBRewardedAd,
    gamRewardedAd: hb4?,
    publisherAdListener: POBRewardedAdListener?
) {
    private val adRef = WeakReference(openWrapDFPAd)
    private val gamAdRef = WeakReference(gamRewardedAd)
    private val listenerRef = WeakReference(publisherAdListener)
    /**
     * Strong references to the callbacks this class created, kept until clear.
     */
    private var showCallback: FullScreenContentCallback? = null
    private var adapterInfo: AdLoadCallback? = null

    fun buildListener(): AdLoadCallback? {
        val ad = adRef.get()
        val gamAd = gamAdRef.get()
        val listener = listenerRef.get()
        return createListener(ad, gamAd, listener)
    }

    fun clear() {
        // Once cleared, later buildListener calls return null.
        adRef.clear()
        gamAdRef.clear()
        listenerRef.clear()

        adapterInfo = null
        showCallback = null
    }


    class RewardedAdShowCallback(
        private val listener: POBRewardedAdListener?,
        private val ad: POBRewardedAd,
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            listener?.onAdClicked(ad)
        }

        override fun onAdDismissedFullScreenContent() {
            listener?.onAdClosed(ad)
        }

        override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
            listener?.onAdFailedToShow(ad, POBError(gamError.code, gamError.message))
        }

        override fun onAdImpression() {
            listener?.onAdImpression(ad)
        }

        override fun onAdShowedFullScreenContent() {
            listener?.onAdOpened(ad)
        }
    }

    class RewardedAdLoadCallback(
        private val listener: POBRewardedAdListener?,
        private val ad: POBRewardedAd,
    ) : AdLoadCallback(6) {
        override fun onAdLoaded(unitObject: Any) {
            // A unitObject of any other type throws ClassCastException.
            notifyAdReceived(unitObject as hb4)
        }

        fun notifyAdReceived(gamAd: hb4) {
            // The loaded gamAd is not passed on; the listener only gets the OpenWrap ad.
            listener?.onAdReceived(ad)
        }

        override fun onAdFailedToLoad(gamError: LoadAdError) {
            listener?.onAdFailedToLoad(
                ad, POBError(gamError.code, gamError.message)
            )
        }
    }

    // Installs a show callback on the GAM ad only if the OpenWrap ad has none yet.
    private fun bindAd(
        openWrapDFPAd: POBRewardedAd,
        gamAd: hb4?,
        publisherAdListener: POBRewardedAdListener?
    ) {
        val currentCallback = ReflectionHelper.findInstance(
            ReflectionId.UNCACHEABLE,
            FullScreenContentCallback::class.java,
            openWrapDFPAd,
            4
        )
        if (currentCallback == null) {
            // Without gamRewardedAd nothing is installed and showCallback stays unset.
            gamAd ?: return
            val callback = RewardedAdShowCallback(publisherAdListener, openWrapDFPAd)
            showCallback = callback
            gamAd.setFullScreenContentCallback(callback)
        }
    }

    private fun getOrCreateCallback(
        openWrapDFPAd: POBRewardedAd,
        publisherAdListener: POBRewardedAdListener?
    ): AdLoadCallback {
        // A callback already on the OpenWrap ad is reused and is not stored in adapterInfo.
        return ReflectionHelper.findInstance(
            AdLoadCallback::class.java,
            openWrapDFPAd,
            1
        ) ?: RewardedAdLoadCallback(publisherAdListener, openWrapDFPAd).also {
            adapterInfo = it
        }
    }

    private fun createListener(
        openWrapDFPAd: POBRewardedAd?,
        gamAd: hb4?,
        publisherAdListener: POBRewardedAdListener?
    ): AdLoadCallback? {
        // All three are required, so a collected or absent listener also yields no callback.
        if (openWrapDFPAd == null || gamAd == null || publisherAdListener == null) {
            return null
        }
        bindAd(openWrapDFPAd, gamAd, publisherAdListener)
        return getOrCreateCallback(openWrapDFPAd, publisherAdListener)
    }
}
