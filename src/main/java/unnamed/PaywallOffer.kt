/*
 * Holds one paywall offer's display text and purchase token, built from product content and passed
 * between Android components through a Parcel. writeToParcel and CREATOR must agree on field
 * order. The companion also offers an all-empty placeholder and a display sort that puts
 * free-trial, id-less and advantage offers ahead of all others.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.prirador.shared.domain.model.paywall.PaywallProductContent

data class PaywallOffer(
    val id: String,
    override val token: String,
    val header: String,
    val benefits: List<String>,
    val name: String,
    val productInfo: String,
    val productOffer: String,
    override val buttonLabel: String,
    private val additionalInfo: String,
) : PaywallOfferInfo, Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "PaywallOfferData(id=" + id + ", token=" + token + ", header=" + header + ", benefits=" + benefits +
            ", name=" + name + ", productInfo=" + productInfo + ", productOffer=" + productOffer +
            ", buttonLabel=" + buttonLabel + ", additionalInfo=" + additionalInfo + ")"

    /**
     * Fields are written in constructor order, and createFromParcel reads them back by position,
     * so adding, removing or reordering a field means changing both in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(token)
        dest.writeString(header)
        dest.writeStringList(benefits)
        dest.writeString(name)
        dest.writeString(productInfo)
        dest.writeString(productOffer)
        dest.writeString(buttonLabel)
        dest.writeString(additionalInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaywallOffer> = object : Parcelable.Creator<PaywallOffer> {
            override fun createFromParcel(parcel: Parcel): PaywallOffer {
                // Each read is forced with !!, so a parcel carrying a null string or list throws
                // here instead of producing a partly filled offer.
                return PaywallOffer(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PaywallOffer?> = arrayOfNulls(size)
        }

        fun empty(): PaywallOffer = PaywallOffer("", "", "", emptyList(), "", "", "", "", "")

        /**
         * The id is taken from actionOffer, the header from medium and the benefits from info,
         * while the token and product info come from the caller.
         */
        fun from(content: PaywallProductContent, offerToken: String, productInfo: String): PaywallOffer {
            return PaywallOffer(
                content.actionOffer,
                offerToken,
                content.medium,
                content.info,
                content.productName,
                productInfo,
                content.productOffer,
                content.buttonLabel,
                content.additionalInfo,
            )
        }

        /**
         * True for the placeholder from empty() and for any offer whose content had an empty
         * actionOffer.
         */
        fun PaywallOffer.hasEmptyId(): Boolean = id.length == 0

        /**
         * Sorts offers for display: the free trial first, then the offer without id and the advantage
         * offer (their order depends on whether a free trial is present), then all others.
         */
        fun List<PaywallOffer>.sortByPriority(): List<PaywallOffer> {
            // Checked once over the whole list, so one free trial changes the rank of every offer.
            // For example, [advantage, id-less, free trial] sorts to ranks 0, 1, 2 as free trial,
            // id-less, advantage. With no free trial, id-less is 0 and advantage 1. sortedWith is
            // stable, so offers of equal rank keep their input order.
            val hasFreeTrial = any { it.id == OfferType.FREE_TRIAL.offer.offerId }
            return sortedWith(
                compareBy { offer ->
                    when {
                        offer.id == OfferType.FREE_TRIAL.offer.offerId -> 0
                        hasFreeTrial && offer.hasEmptyId() -> 1
                        hasFreeTrial && offer.id == OfferType.ADVANTAGE.offer.offerId -> 2
                        !hasFreeTrial && offer.hasEmptyId() -> 0
                        !hasFreeTrial && offer.id == OfferType.ADVANTAGE.offer.offerId -> 1
                        else -> 3
                    }
                }
            )
        }
    }
}
