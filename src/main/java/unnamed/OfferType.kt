package unnamed

import de.jaltetor.one.data.models.meta.InAppOffer

/**
 * The Play offers of the digital pass the paywall knows by id; offer is the offer without Play's
 * token and prices, used when Play answers with no offers.
 */
enum class OfferType(val offer: InAppOffer) {
    /**
     * The token is empty; such an offer can be matched by offerId only.
     */
    FREE_TRIAL(InAppOffer(offerId = "free-trial", offerToken = "")),
    ADVANTAGE(InAppOffer(offerId = "advantage", offerToken = "")),
}
