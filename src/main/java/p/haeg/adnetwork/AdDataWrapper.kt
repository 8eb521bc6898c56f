/*
 * Wraps a loaded ad object, held weakly, together with the mediator's data and an extractor, and
 * answers the base wrapper's queries by delegating to them. Most getters read straight from
 * mediatorExtraData or extractor. onAdLoaded makes the extractor pull a string from the referenced
 * ad, and onDestroy drops the ad reference, the mediator refs and the extractor's state.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdDataWrapper(
    ad: Any,
    classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdData2,
    private val extractor: AdInfoExtractor<Any?>,
    eventBus: EventBus,
) : BaseAdWrapper(
    classListName = classNameList,
    eventBus = eventBus
), AdLifecycleCallbacks {

    init {
        // A WeakReference means the wrapper does not keep the ad alive, so getAdRef may later
        // yield null or an empty reference.
        setAdRef(WeakReference(ad))
    }

    override fun getExtractor(): AdViewWrapper2<Any?> {
        return extractor
    }

    override fun getNetworkKey(): String {
        return mediatorExtraData.variant
    }

    override fun getContainerView(): ViewGroup? {
        return mediatorExtraData.view as? ViewGroup
    }

    override fun getAdUnitId(): String {
        // Throws NullPointerException when the mediator supplied no placementId.
        return mediatorExtraData.placementId!!
    }

    override fun getDataDtype(): AdNetworkConfigDataType {
        return extractor.creativeRef
    }

    override fun getDataText(): String? {
        return extractor.getData() as? String
    }

    override fun getDataString(): String? {
        return extractor.getData() as? String
    }

    override fun getPlacementName(): String {
        return ""
    }

    /**
     * A non-empty extractor.adKey wins. Otherwise the mediator data is asked with the mediating
     * SDK and MOLOCO, and a null answer becomes "". Example: adKey "" and creativeIdFor returning
     * null gives "".
     */
    override fun resolveAdUnitId(objectToSearch: Any?): String? {
        val mediatorKey = extractor.adKey
        return when {
            mediatorKey.isEmpty() -> {
                mediatorExtraData.creativeIdFor(getAdSdkOrNone(), getSdk()) ?: ""
            }

            else -> {
                mediatorKey
            }
        }
    }

    override fun onAdLoaded(data: Any?) {
        getAdRef()?.let {
            extractor.extractString(it)
        }
    }

    override fun getNullReturn(): Void? {
        return null
    }

    override fun getSdk(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getAdSdkOrNone(): AdSdk {
        // Throws NullPointerException if the mediator data carries no sdk.
        return mediatorExtraData.sdk!!
    }

    override fun getAdDataType(): AdContentType {
        return extractor.adState
    }

    override fun createAdSession(): AdSession? {
        return AdSession(adFormat)
    }

    override fun onDestroy() {
        // Base cleanup runs first, then the weak reference is cleared and dropped before the
        // mediator refs and extractor are released.
        super.onDestroy()
        getAdRef()?.clear()
        setAdRef(null)
        mediatorExtraData.clearRefs()
        extractor.release2()
    }

    override fun releaseData() {
        extractor.resetData()
    }
}
