/*
 * Connects a PubMatic OpenWrap interstitial, an i6 instance and a publisher listener, holding all
 * three only weakly. getInterstitial reads the references and, when all are still alive, bindAd
 * attaches a listener to the i6 instance and returns a j6 object, either from ReflectionHelper or
 * one built here that forwards load results to the publisher listener. clearRefs drops every
 * reference, after which getInterstitial returns null.
 */
package p.haeg.adnetwork

import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener
import java.lang.ref.WeakReference
import unnamed.i6
import unnamed.j6
import unnamed.lw2
import unnamed.yq1
import unnamed.z5

class PobInterstitialWrapper(
    openWrapDFPAd: POBInterstitial,
    gamInterstitialAd: i6?,
    publisherAdListener: POBInterstitialListener?
) {

    private var openWrapAdRef: WeakReference<POBInterstitial>? = WeakReference(openWrapDFPAd)
    private var gamAdRef: WeakReference<i6>? = WeakReference(gamInterstitialAd)
    private var listenerRef: WeakReference<POBInterstitialListener>? = WeakReference(publisherAdListener)
    var cachedCallback: j6? = null
    var gamListener: yq1? = null

    fun getInterstitial(): j6? = bindAd(openWrapAdRef?.get(), gamAdRef?.get(), listenerRef?.get())

    private fun bindGamListener(openWrapDFPAd: POBInterstitial, gamAd: i6?, publisherAdListener: POBInterstitialListener?) {
        // Tried first; only when it yields null is a forwarding listener built, and only if gamAd
        // is present.
        val uncacheableGamListener = ReflectionHelper.createInstance(ReflectionId.UNCACHEABLE, yq1::class.java, openWrapDFPAd,
            4)
        if (uncacheableGamListener == null) {
            gamAd?.let {
                // Each callback is relayed to the publisher with the OpenWrap ad as source;
                // dismissal maps to onAdClosed and showing to onAdOpened.
                gamListener = object : yq1() {
                    override fun onAdClicked() {
                        publisherAdListener?.onAdClicked(openWrapDFPAd)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        publisherAdListener?.onAdClosed(openWrapDFPAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(gamError: z5) {
                        // The error's a and b fields become the POBError arguments.
                        publisherAdListener?.onAdFailedToShow(openWrapDFPAd, POBError(gamError.a, gamError.b))
                    }

                    override fun onAdImpression() {
                        publisherAdListener?.onAdImpression(openWrapDFPAd)
                    }

                    override fun onAdShowedFullScreenContent() {
                        publisherAdListener?.onAdOpened(openWrapDFPAd)
                    }
                }
                it.d(gamListener)
            }
        }
    }

    fun clearRefs() {
        // The weak references are cleared, not nulled, so getInterstitial still runs but finds
        // null referents.
        openWrapAdRef?.clear()
        gamAdRef?.clear()
        listenerRef?.clear()
        cachedCallback = null
        gamListener = null
    }

    fun bindAd(openWrapDFPAd: POBInterstitial?, gamAd: i6?, publisherAdListener: POBInterstitialListener?): j6? {
        // Any missing piece, such as a listener already garbage collected, makes the result null
        // and skips binding.
        return if (openWrapDFPAd != null && gamAd != null && publisherAdListener != null) {
            bindGamListener(openWrapDFPAd, gamAd, publisherAdListener)
            getOrCreateCallback(openWrapDFPAd, publisherAdListener)
        } else {
            null
        }
    }

    private fun getOrCreateCallback(
        openWrapDFPAd: POBInterstitial?,
        publisherAdListener: POBInterstitialListener?
    ) = ReflectionHelper.createInstance(
        ReflectionId.UNCACHEABLE, j6::class.java, openWrapDFPAd, 1
    ) ?: createCallback(openWrapDFPAd, publisherAdListener).also {
        // Only the locally built callback is recorded; a reflected instance leaves cachedCallback
        // unchanged.
        cachedCallback = it
    }

    private fun createCallback(openWrapDFPAd: POBInterstitial?, publisherAdListener: POBInterstitialListener?): j6 {
        return object : j6(6) {

            override fun onAdLoaded(gamAd: i6) {
                publisherAdListener?.onAdReceived(openWrapDFPAd)
            }

            override fun onAdFailedToLoad(gamError: lw2) {
                publisherAdListener?.onAdFailedToLoad(openWrapDFPAd, POBError(gamError.a, gamError.b))
            }
        }
    }
}
