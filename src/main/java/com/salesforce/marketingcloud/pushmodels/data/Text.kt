/*
 * Models a text element with optional style and actions, convertible to and from JSON under the
 * keys "tx" and "s" and to and from an Android Parcel. The JSON form omits actions, so parsed
 * items get the default empty list. On the parcel, each optional value is preceded by a presence
 * flag, and createFromParcel must read the fields back in exactly the order writeToParcel writes
 * them.
 */
package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.util.nullIfEmpty
import org.json.JSONObject

data class Text(
    val text: String,
    override val style: Style.StyleImpl? = null,
    override val actions: List<Action>? = listOf()
) : Parcelable, PushView {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Text> = Creator()

        /**
         * Throws MissingFieldException when nullIfEmpty yields null for "tx".
         */
        fun parseJson(json: JSONObject): Text = Text(
            json.optString("tx").nullIfEmpty() ?: throw MissingFieldException(
                "tx"
            ),
            json.optJSONObject("s")?.let { Style.fromJson(it) })

        fun toJson(text: Text) = JSONObject().apply {
            put("tx", text.text)
            put("s", text.style?.let { Style.toJson(it) })
        }

    }

    class Creator : Parcelable.Creator<Text> {

        override fun createFromParcel(inp: Parcel): Text =
            Text(
                text = inp.readString()!!,
                style = if (inp.readInt() == 0) null else Style.StyleImpl.CREATOR.createFromParcel(inp),
                actions = if (inp.readInt() != 0) mutableListOf<Action?>().apply {
                    repeat(inp.readInt()) {
                        add(inp.readParcelable<Action>(Text::class.java.classLoader))
                    }
                } as List<Action> else null
            )


        override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)

    }

    override fun toString(): String = "Text(text=$text, style=$style, action=$actions)"

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(text)
            if (style == null) {
                writeInt(0)
            } else {
                writeInt(1)
                style.writeToParcel(this, flags)
            }
            // Null and empty action lists stay distinct on the parcel: 0 versus 1 followed by
            // count 0.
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
