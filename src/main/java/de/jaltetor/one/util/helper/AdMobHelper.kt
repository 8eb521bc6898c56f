package de.jaltetor.one.util.helper

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import de.jaltetor.one.data.models.content.TargetingVO
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AdLoadError
import kotlin.coroutines.resume

/**
 * The app's banner ads (Google Mobile Ads): ad items in the ressorts and ad elements in articles.
 * They run only with the reader's ads consent and up to the banner ad level; no swipe ad slots are
 * added to the ressort index.
 */
class AdMobHelper(private val context: Context) : KoinComponent {

    private val preferencesDataSource: PreferencesDataSource by inject()

    /**
     * Returns the ressort index with the swipe ad slots; without ads it is the index as given.
     */
    fun injectSwipeAds(ressortIndex: List<String>): List<String> = ressortIndex

    /**
     * Banners show with the ads consent to readers whose access level is at most the banner ad level.
     */
    fun showRessortAds(): Boolean =
        preferencesDataSource.getConsentAdsAccepted() && preferencesDataSource.accessLevel <= preferencesDataSource.bannerAdLevel

    /**
     * The ad slot of an article's ad element (ad unit id, sizes as [width, height] pairs); null
     * without an ad unit id.
     */
    fun createTeaserAdVO(data: Map<String, Any?>): TeaserAdVO? {
        val adUnitId = data["adUnitId"] as? String ?: return null
        val sizes = (data["sizes"] as? List<*>).orEmpty().map { size -> (size as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() } }
        return TeaserAdVO(data["cmsId"] as? String ?: "", "", 0, adUnitId, TargetingVO(), sizes, data["contentUrl"] as? String ?: "")
    }

    /**
     * Loads a banner of the teaser's first size into the container; emits one result.
     */
    fun loadAd(groupView: ViewGroup, vo: TeaserAdVO): Flow<Resource<Unit, AdLoadError>> = flow<Resource<Unit, AdLoadError>> {
        if (groupView.children.any { it is AdView }) {
            emit(Resource.Error<Unit, AdLoadError>(AdLoadError.ALREADY_PRESENT))
            return@flow
        }
        val size = vo.sizes.firstOrNull()
        val height = size?.getOrNull(1) ?: 0
        if (size == null || height <= 0) {
            emit(Resource.Error<Unit, AdLoadError>(AdLoadError.INVALID_HEIGHT))
            return@flow
        }
        val adView = AdView(context).apply {
            adUnitId = vo.adUnitId
            setAdSize(AdSize(size[0], height))
        }
        groupView.addView(adView)
        val loaded = suspendCancellableCoroutine { continuation ->
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (continuation.isActive) continuation.resume(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (continuation.isActive) continuation.resume(false)
                }
            }
            adView.loadAd(AdRequest.Builder().build())
        }
        if (loaded) {
            emit(Resource.Success<Unit, AdLoadError>(Unit))
        } else {
            // A failed banner leaves the container, so a later bind can load again.
            groupView.removeView(adView)
            emit(Resource.Error<Unit, AdLoadError>(AdLoadError.NO_AD))
        }
    }.flowOn(Dispatchers.Main)

    companion object {
        /**
         * Whether a ressort index entry is an ad slot; injectSwipeAds adds none.
         */
        fun isAdTitle(ressortTitle: String): Boolean = false
    }
}
