/*
 * Holds a podcast series and its episode elements, and parcels them by hand: writeToParcel writes
 * five strings, the element count, each element and the placeholder flag, and
 * Creator.createFromParcel reads them back in that order. isPlaceholder is @Transient, so
 * transient-aware serializers skip it, yet it still crosses the parcel.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcel
import android.os.Parcelable
import de.jaltetor.one.data.models.helpscout.PodcastUiVO

data class PodcastSeriesVO(
    val name: String,
    val author: String,
    val matchingName: String,
    val imageUrl: String,
    val description: String,
    val elements: MutableList<PodcastUiVO> = arrayListOf(),
    @Transient
    var isPlaceholder : Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(author)
        parcel.writeString(matchingName)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        // The count tells createFromParcel how many elements follow; an empty list writes just 0.
        parcel.writeInt(elements.size)
        for (element in elements) {
            element.writeToParcel(parcel, flags)
        }
        // Written as an int because it is read back with readInt() != 0.
        parcel.writeInt(if (isPlaceholder) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PodcastSeriesVO> {
        override fun createFromParcel(parcel: Parcel): PodcastSeriesVO {
            // Reads must match writeToParcel's order; each !! throws if a string slot reads back
            // null.
            return PodcastSeriesVO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                arrayListOf<PodcastUiVO>().also {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        it.add(PodcastUiVO.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PodcastSeriesVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastSeriesVO> = Creator()
    }
}
