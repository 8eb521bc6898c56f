/*
 * Wraps an AdMob ad, shown directly or through a mediator, for the base wrapper. It holds the ad
 * view weakly and answers ad unit id, size, variant and mediated-SDK queries from the given
 * AdData2. The creative id comes from the optional metadata extractor first and from the mediator
 * data otherwise. release drops the extractor and clears the mediator data's references.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdMobAdapter(
    adView: Any?,
    classNames: List<String>?,
    eventBus: EventBus?,
    private val adFormat: AdFormat,
    private var mediatorData: AdData2,
    private var metaDataExtractor: AdInfoExtractor<Any>?
) :
    BaseAdWrapper(classNames, eventBus) {

    override val adSdk: AdSdk
        get() = AdSdk.ADMOB


    override fun getMetaDataExtractor(): AdInfoExtractor<Any>? = metaDataExtractor

    override fun extractMetaData(objectToSearch: Any?): String {
        var creativeId = ""
        var isAlreadySet = false
        // An empty or null extractor result leaves isAlreadySet false, so the mediator-data
        // fallback below still runs.
        metaDataExtractor?.let { h ->
            val tobeSearched = resolveSearchTarget(objectToSearch)
            creativeId = h.extractString(tobeSearched) ?: ""
            if (!creativeId.isNullOrEmpty()) {
                isAlreadySet = true
            }

        }

        if (!isAlreadySet) {
            val c: String? = mediatorData.creativeIdFor(
                getMediatedSdk(), adSdk
            )
            if (!c.isNullOrEmpty()) {
                creativeId = c
            }
        }

        return creativeId
    }

    fun resolveSearchTarget(objectToSearch: Any?): Any? {
        // Under LevelPlay, IronSource or MAX, the passed object is searched first and the ad view
        // is used only when that object is null. Other mediators prefer the ad view.
        if (mediatorData.sdk == AdSdk.LEVELPLAY || mediatorData.sdk == AdSdk.IRONSOURCE || mediatorData.sdk == AdSdk.MAX) {
            return objectToSearch ?: getAdView()
        }

        return getAdView() ?: objectToSearch
    }

    init {
        // Held weakly, so this wrapper does not keep the ad view alive.
        setAdViewReference(WeakReference(adView))
    }

    /**
     * Throws NullPointerException when the mediator data has no placement id.
     */
    override fun getAdUnitId(): String = mediatorData.placementId!!

    override val adCreativeId: String?
        get() = metaDataExtractor?.getAdUnitName()

    override val adPlacement: String?
        get() = null

    override fun onAdLoaded(data: Any?) {
        val adView = getAdViewReference()
        adView?.let {
            metaDataExtractor?.attachView(it)
        }
    }

    override fun getSdkVersion(): String? =
        mediatorData.variant

    override fun getAdSize(): AdSize =
        mediatorData.getSizeInfoOrDefault(adFormat)!!

    override fun getMediatedSdk(): AdSdk =
        mediatorData.sdk!!

    override fun resetMetaData() {
        metaDataExtractor?.reset()
    }

    override fun getExtraData(): Void? = null

    override fun release() {
        super.release()
        metaDataExtractor = null
        mediatorData.clearRefs()
    }
}
