/*
 * Carries a topic page teaser across Android component boundaries: writeToParcel writes the fields
 * in declaration order and Creator reads them back in that same order, so both sides must change
 * together. CREATOR exposes the Creator under the field name the framework looks up.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcel
import android.os.Parcelable

data class TopicPageTeaser(
    val cmsId: String,
    val imageUrl: String?,
    val subtitle: String,
    val title: String,
    val teaserText: String?,
    val publishDate: String,
    override val contentClassification: String,
    val premium: Boolean?
) : ContentVO, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cmsId)
        parcel.writeString(imageUrl)
        parcel.writeString(subtitle)
        parcel.writeString(title)
        parcel.writeString(teaserText)
        parcel.writeString(publishDate)
        parcel.writeString(contentClassification)
        // A leading flag tells whether the nullable premium value follows
        if (premium == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: premium true writes 1 then 1, false writes 1 then 0, and null writes only
            // 0; reading checks the first int before consuming a second.
            parcel.writeInt(premium.let { if (it) 1 else 0 })
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TopicPageTeaser> {
        override fun createFromParcel(parcel: Parcel): TopicPageTeaser {
            // The non-null assertions make a parcel whose cmsId, subtitle, title, publishDate or
            // contentClassification was written as null throw NullPointerException here.
            return TopicPageTeaser(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TopicPageTeaser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicPageTeaser> = Creator()
    }

}
