/*
 * Binds a teaser ad into its view, then records an ad impression on every bind.
 */
package unnamed

import de.jaltetor.one.data.models.helpscout.TeaserAdVO

class TeaserAdPresenter(private val teaserAdView: WiWoAdView) :
    KoinViewHolder(
        teaserAdView,
    ) {

    fun bindTeaserAd(teaserAd: TeaserAdVO) {
        teaserAdView.bindTeaser(teaserAd)

        AnalyticsTracker.trackAdImpression(teaserAdView.context)
    }

    companion object {
        /**
         * Default holder flags combined with WiWoAdView.MAX_ITEMS by bitwise or.
         */
        @JvmField
        val VIEW_FLAGS = KoinViewHolder.defaultViewFlags or WiWoAdView.MAX_ITEMS
    }
}
