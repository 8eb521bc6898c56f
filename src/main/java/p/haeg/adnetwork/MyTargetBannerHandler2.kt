/*
 * Puts its own listener on a MyTarget banner view so the SDK handles each event before the
 * publisher does. saveListener() keeps the listener already set on the view and restoreListener()
 * installs this one. Each callback then forwards to the saved publisher listener. On load it
 * resets state and keeps the view weakly. It then builds banner ad info and, in a coroutine,
 * creates the result holder before calling the publisher's onLoad on the main dispatcher.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTargetBannerHandler2(private val mediationParams: MediationParams) :
    AdAdapter<MyTargetView>(mediationParams) {

    private var publisherListener: MyTargetView.MyTargetViewListener? = null
    /**
     * Created once in init; the same instance is installed on the view and returned by
     * getListener().
     */
    private var listener: MyTargetView.MyTargetViewListener

    init {
        // Assigned before initViewState() so that any use of the listener from there sees a value.
        listener = createListener()
        initViewState()
    }


    override fun saveListener() {
        // Null when the view has been collected or has no listener.
        publisherListener = viewReference.get()?.listener
    }

    override fun restoreListener() {
        viewReference.get()?.listener = listener
    }

    private fun createListener(): MyTargetView.MyTargetViewListener {
        return object : MyTargetView.MyTargetViewListener {
            override fun onLoad(ad: MyTargetView) {
                try {
                    resetState()
                    // The view just loaded replaces any earlier reference.
                    viewReference = WeakReference(ad)
                    val adInfo = createAdInfo(ad, null, null)
                    adInfo.sdkType = AdSdk.MYTARGET
                    // The publisher's onLoad on this path is only delivered from inside the
                    // coroutine.
                    coroutineScope?.launch {
                        try {
                            // The !! throws if no result is created; the error is logged and the
                            // publisher is still notified below.
                            adListener = DataHolder(
                                createAdResult(
                                    ad,
                                    adInfo,
                                    "MyTargetMediationAdapter"
                                )!!
                            )
                            adListener?.onAdLoaded(ad)
                        } catch (ex: Exception) {
                            ErrorLogger.log(ex)
                        }
                        // Runs whether or not the holder was created, on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            publisherListener?.onLoad(ad)
                        }
                    }
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                    // A failure before the coroutine starts notifies the publisher directly on the
                    // callback's thread.
                    publisherListener?.onLoad(ad)
                }
            }

            /**
             * Only forwarded, so the SDK records nothing for a failed load.
             */
            override fun onNoAd(error: IAdLoadingError, ad: MyTargetView) {
                publisherListener?.onNoAd(error, ad)
            }

            override fun onClick(ad: MyTargetView) {
                adListener?.onAdClicked()
                publisherListener?.onClick(ad)
            }

            override fun onShow(ad: MyTargetView) {
                // Internal events are told first, then the holder gets the view from the weak
                // reference, which may be null, then the publisher.
                internalEvents.onShown()
                adListener?.onAdShown(viewReference?.get())
                publisherListener?.onShow(ad)
            }
        }
    }

    override fun createAdInfo(view: MyTargetView, creativeId: String?, excludedData: Any?): AdInfo {
        val name = view::class.java.simpleName
        // Setting the view's class name is a side effect of building ad info.
        adViewName = name
        // The format is BANNER since this class handles a banner view.
        return AdInfo(
            AdSdk.MYTARGET,
            view,
            AdFormat.BANNER,
            name
        )
    }

    override fun onDestroy() {
    }

    override fun getListener(): Any? {
        return listener
    }

}
