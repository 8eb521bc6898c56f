/*
 * Routes a rewarded Yandex ad to one of two extractors by whether the session is loaded: the
 * bidding adapter when it is, the standard adapter otherwise. Both are built with one
 * AdConfigHolder, fetched lazily from AdSdkRegistry for YANDEX and REWARDED.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexRewardedAdapter5(
	adNetworkParams: MediationAdSession,
) : AdNetworkHandler(adNetworkParams) {
	private val adFormat = AdFormat.REWARDED
	private val yandexSdk =
		lazy {
			AdSdkRegistry
				.getInstance()
				.getAdConfig(AdSdk.YANDEX, adFormat) as? AdConfigHolder
		}
	/**
	 * The adapters call getYandexSdk while the object is being built, so yandexSdk must be
	 * declared above them or it would still be null.
	 */
	private val standardAdapter =
		YandexRewardedAdapter4(
			getYandexSdk(),
		)
	private val biddingAdapter = YandexRewardedBiddingAdapter(getYandexSdk())
	fun getYandexSdk(): AdConfigHolder? = yandexSdk.value

	fun routeAdView(adView: WeakReference<Any?>) {
		if (adNetworkParams.isLoaded()) {
			(
				createPrimaryHandler()
					?.apply {
						// When loaded, the passed adView is ignored and the session's raw ad is
						// used instead.
						setAdView(WeakReference(adNetworkParams.getRawAd()))
					}
			)
		} else {
			(createFallbackHandler()?.setAdView(adView))
		}
	}

	fun isLoaded(): Boolean {
		val isLoaded = adNetworkParams.isLoaded()
		// JSON-ness is checked on the same adapter that routeAdView would pick, and an unexpected
		// adapter type gives false.
		return if (isLoaded) {
			(createPrimaryHandler() as? YandexRewardedBiddingAdapter)?.isJson() == true
		} else {
			(createFallbackHandler() as? YandexRewardedAdapter4)?.isJson() == true
		}
	}

	override fun createPrimaryHandler(): AdInfoExtractor<Any>? = biddingAdapter

	override fun createFallbackHandler(): AdInfoExtractor<Any>? = standardAdapter
}
