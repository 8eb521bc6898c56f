// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): a push message as parsed from
// the FCM data map. Keys: "_m" id (required), "alert" text (required), "title", "subtitle",
// "_r" request id, "sound" ("default", a sound name, or absent), "_x" cloud page URL / "_od" open
// direct URL (deep link) / "url", "_mediaUrl", "_mediaAlt", "custom", "_pb" property bag, "_rf" rich
// features (JSON, see RichFeatures); every other key (e.g. "_co", the base64 context) is kept in
// customKeys. It parcels as that same map (toMap), so it comes back exactly as parsed.
package com.salesforce.marketingcloud.pushmodels

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.exceptions.InvalidJsonException
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.RichFeatures
import com.salesforce.marketingcloud.pushmodels.util.toMap
import org.json.JSONException
import org.json.JSONObject

data class NotificationMessage(
    val id: String,
    val requestId: String?,
    val alert: String,
    val sound: Sound,
    val soundName: String?,
    val title: String?,
    val subtitle: String?,
    val type: Type,
    val trigger: Trigger,
    val url: String?,
    val mediaUrl: String?,
    val mediaAltText: String?,
    val custom: String?,
    val propertyBag: String?,
    val customKeys: Map<String, String>,
    val richFeatures: RichFeatures?,
    var notificationId: Int = -1
) : Parcelable {
    enum class Sound { CUSTOM, DEFAULT, NONE }
    enum class Type { OTHER, CLOUD_PAGE, OPEN_DIRECT }
    enum class Trigger { PUSH, GEOFENCE, BEACON }

    /** The base64 "_co" context ("source:destinations:buId"). */
    val context: String?
        get() = customKeys["_co"]

    fun toJson() = JSONObject(toMap())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val map = toMap()
        dest.writeInt(map.size)
        map.forEach { (key, value) -> dest.writeString(key); dest.writeString(value) }
    }

    companion object {
        private val KEYS = setOf(
            "_m", "_r", "alert", "sound", "soundName", "title", "subtitle", "type", "trigger", "_x", "_od", "url",
            "_mediaUrl", "_mediaAlt", "custom", "_pb", "notificationId", "_rf"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationMessage> {
            override fun createFromParcel(source: Parcel) =
                fromPushData((0 until source.readInt()).associate { source.readString()!! to source.readString()!! })

            override fun newArray(size: Int) = arrayOfNulls<NotificationMessage>(size)
        }

        @Throws(InvalidJsonException::class, MissingFieldException::class, UnsupportedWidgetException::class)
        fun fromPushData(data: Map<String, String>): NotificationMessage {
            val sound = data["sound"]
            val type = data["type"]?.let { Type.valueOf(it) } ?: when {
                data.containsKey("_x") -> Type.CLOUD_PAGE
                data.containsKey("_od") -> Type.OPEN_DIRECT
                else -> Type.OTHER
            }
            return NotificationMessage(
                id = data["_m"] ?: throw MissingFieldException("_m"),
                requestId = data["_r"],
                alert = data["alert"]?.takeIf { it.isNotBlank() } ?: throw MissingFieldException("alert"),
                sound = when (sound) {
                    null, "none" -> Sound.NONE
                    "default" -> Sound.DEFAULT
                    else -> Sound.CUSTOM
                },
                soundName = data["soundName"] ?: sound?.takeUnless { it == "none" || it == "default" },
                title = data["title"],
                subtitle = data["subtitle"],
                type = type,
                trigger = data["trigger"]?.let { Trigger.valueOf(it) } ?: Trigger.PUSH,
                url = when (type) {
                    Type.CLOUD_PAGE -> data["_x"]
                    Type.OPEN_DIRECT -> data["_od"]
                    Type.OTHER -> data["url"]
                },
                mediaUrl = data["_mediaUrl"],
                mediaAltText = data["_mediaAlt"],
                custom = data["custom"],
                propertyBag = data["_pb"],
                customKeys = data.filterKeys { it !in KEYS },
                richFeatures = data["_rf"]?.let {
                    try {
                        RichFeatures.parse(JSONObject(it))
                    } catch (e: JSONException) {
                        throw InvalidJsonException("_rf: ${e.message}")
                    }
                },
                notificationId = data["notificationId"]?.toIntOrNull() ?: -1
            )
        }
    }
}
