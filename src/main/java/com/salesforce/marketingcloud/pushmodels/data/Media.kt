/*
 * Models a media item with URL, optional alt text, style and actions, convertible to and from
 * short-keyed JSON and an Android Parcel. The JSON form carries only url, alt text and style, so
 * parsed items get the default empty action list. The parcel form carries all four fields, and
 * createFromParcel must read them in the order and with the presence flags writeToParcel uses.
 */
package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import org.json.JSONObject

data class Media(
    val url: String,
    val altText: Text? = null,
    override val style: Style? = null,
    override val actions: List<Action>? = listOf()
) : PushView, Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Creator()

        /**
         * Throws MissingFieldException when "ul" is absent or empty.
         */
        fun parseJson(json: JSONObject): Media = Media(
            json.optString("ul").takeIf { it.isNotEmpty() } ?: throw MissingFieldException(
                "ul"
            ),
            json.optJSONObject("at")?.let { Text.parseJson(it) },
            json.optJSONObject("s")?.let { Style.fromJson(it) })

        fun toJson(media: Media) = JSONObject().apply {
            put("ul", media.url)
            media.altText?.apply { put("at", Text.toJson(this)) }
            // Putting a null value removes the key in org.json, so "s" is simply absent when style
            // is null.
            put("s", media.style?.let { Style.toJson(it) })
        }

    }

    class Creator : Parcelable.Creator<Media> {

        override fun createFromParcel(inp: Parcel): Media {


            return with(inp) {
                // Reads url, the alt-text flag then inline Text, the style parcelable, and the
                // actions flag then count and items, mirroring writeToParcel.
                Media(url = readString()!!,
                      altText = if(readInt() == 0) null else Text.CREATOR.createFromParcel(this),
                      style = readParcelable<Style>(Media::class.java.classLoader),
                      actions = if (readInt() != 0) mutableListOf<Action?>().apply {
                          repeat(readInt()) {
                              add(readParcelable<Action>(Media::class.java.classLoader))
                          }
                      } as List<Action> else null)
            }
        }


        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)

    }

    override fun toString(): String = "Media(url=$url, altText=$altText, style=$style, action=$actions)"

    override fun describeContents() = 0

    /**
     * Example layout with no alt text and two actions: url, 0, style, 1, 2, action, action.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(url)
            if (altText == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Alt text is written inline rather than through writeParcelable, so the reader
                // calls Text.CREATOR directly after the flag.
                altText.writeToParcel(parcel, flags)
            }
            writeParcelable(style, flags)
            if (actions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(actions.size)
                for(action in actions){
                    writeParcelable(action,flags)
                }
            }
        }
    }


}
