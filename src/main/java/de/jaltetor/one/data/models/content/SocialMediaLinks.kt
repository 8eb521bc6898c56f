/*
 * Holds optional contact and social profile links and parcels them by hand. writeToParcel writes
 * the eight strings in declaration order, and Creator.createFromParcel passes them back to the
 * constructor in that same order, so adding or reordering a field means changing both. Any link
 * may be null, since writeString and readString carry null through.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcel
import android.os.Parcelable

data class SocialMediaLinks(
    val email: String?,
    val facebook: String?,
    val linkedIn: String?,
    val twitter: String?,
    val xing: String?,
    val instagram: String?,
    val website: String?,
    val youtube: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(facebook)
        parcel.writeString(linkedIn)
        parcel.writeString(twitter)
        parcel.writeString(xing)
        parcel.writeString(instagram)
        parcel.writeString(website)
        parcel.writeString(youtube)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SocialMediaLinks> {
        override fun createFromParcel(parcel: Parcel): SocialMediaLinks {
            // Arguments are positional: the eighth read fills youtube, matching the last write.
            return SocialMediaLinks(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SocialMediaLinks?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialMediaLinks> = Creator()
    }
}
