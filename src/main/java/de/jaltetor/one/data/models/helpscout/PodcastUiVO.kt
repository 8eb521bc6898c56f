/*
 * Makes a podcast episode passable in Intents and Bundles through hand-written Parcelable code.
 * writeToParcel and Creator.createFromParcel must handle the fields in exactly the same order and
 * with the same types, and the static CREATOR field is how Android finds the creator when reading.
 */
package de.jaltetor.one.data.models.helpscout

import android.os.Parcel
import android.os.Parcelable

/**
 * One podcast episode as listed and downloaded; the local paths and download fields are filled in
 * by the app, not by the gateway.
 */
data class PodcastUiVO(
    val guid: String,
    val name: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val author: String,
    val imageUrl: String,
    val mp3Link: String,
    val duration: Int,
    val publishDateString: String,
    val timestamp: Long,
    var imageLocalStoragePath: String? = null,
    var mp3LocalStoragePath: String? = null,
    var downloadInProgress: Boolean = false,
    var downloadProgress: Int = 0
) : Parcelable {

    /**
     * Fields are written in constructor order, which createFromParcel reads back positionally, so
     * a new field must be added at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(author)
        parcel.writeString(imageUrl)
        parcel.writeString(mp3Link)
        parcel.writeInt(duration)
        parcel.writeString(publishDateString)
        parcel.writeLong(timestamp)
        // Both local paths may be null and are written as such; readString returns them as null.
        parcel.writeString(imageLocalStoragePath)
        parcel.writeString(mp3LocalStoragePath)
        // The Boolean goes out as an int, 1 or 0, and is read back with != 0.
        parcel.writeInt(if (downloadInProgress) 1 else 0)
        parcel.writeInt(downloadProgress)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PodcastUiVO> {
        override fun createFromParcel(parcel: Parcel): PodcastUiVO {
            // Eight required strings plus publishDateString are asserted non-null with !!, so a
            // null in those positions throws NullPointerException.
            return PodcastUiVO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PodcastUiVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastUiVO> = Creator()
    }
}
