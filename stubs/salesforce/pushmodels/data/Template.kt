// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the parts of a rich push
// (templates, views, their style and tap actions) as the push models use them.
package com.salesforce.marketingcloud.pushmodels.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

interface Template : Parcelable {
    val type: Type
    val identifier: String?
    val style: Style?

    enum class Type { RichButtons, CarouselFull }
}

interface PushView {
    val style: Style?
    val actions: List<Action>?
}

/** A tap action: open the app ("ty": "oa") or open a URL ("ty": "ul", "ul": url). */
data class Action(val type: String, val url: String? = null) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("ty", type)
        url?.let { put("ul", it) }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val OpenApp = Action("oa")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Action> {
            override fun createFromParcel(source: Parcel) = Action(source.readString()!!, source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Action>(size)
        }

        /** Null for an action type this SDK does not know. */
        fun fromJson(json: JSONObject): Action? = when (val type = json.optString("ty")) {
            "oa" -> OpenApp
            "ul" -> json.optString("ul").takeIf { it.isNotEmpty() }?.let { Action(type, it) }
            else -> null
        }
    }
}

/** Colours of a view ("fc" font colour, "bc" background colour, as "#rrggbb"). */
interface Style : Parcelable {
    val fontColor: String?
    val backgroundColor: String?

    data class StyleImpl(override val fontColor: String?, override val backgroundColor: String?) : Style {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fontColor)
            dest.writeString(backgroundColor)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StyleImpl> {
                override fun createFromParcel(source: Parcel) = StyleImpl(source.readString(), source.readString())

                override fun newArray(size: Int) = arrayOfNulls<StyleImpl>(size)
            }
        }
    }

    companion object {
        fun fromJson(json: JSONObject) = StyleImpl(json.optString("fc").ifEmpty { null }, json.optString("bc").ifEmpty { null })

        fun toJson(style: Style): JSONObject = JSONObject().apply {
            put("fc", style.fontColor)
            put("bc", style.backgroundColor)
        }
    }
}
