/*
 * Models an in-app message and its nested styling types, built from a JSONObject by fromJson.
 * fromJson reads the required fields with getString and Type.valueOf, so a missing or unknown
 * value throws. Optional fields get a default or null, and the received JSON text is kept in json.
 * InAppMessage and Button are made Parcelable by writing themselves as a single Serializable, so
 * every nested type must stay Serializable for parceling to work.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.internal.json.optEnum
import com.salesforce.marketingcloud.internal.json.optEnumOrNull
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.nullIfEmpty
import java.io.Serializable
import java.time.Instant
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * An in-app message as the MCE / MAM modules deliver it (after [com.salesforce.marketingcloud
 * .inappmessagingfeature.data.parsing.InAppMessageNormalizer]): what to show, how, and when it may
 * be shown. [json] is the message as received, which is what gets stored.
 */
data class InAppMessage(
    val id: String,
    val activityInstanceId: String?,
    val priority: Int,
    val startDateUtc: Date?,
    val endDateUtc: Date?,
    val displayLimit: Int,
    val displayCount: Int,
    val displayDuration: Long,
    val appLimitOverride: Boolean,
    val type: Type,
    val layoutOrder: LayoutOrder,
    val windowColor: String?,
    val backgroundColor: String?,
    val border: Border?,
    val cornerRadius: Size?,
    val shadow: Shadow?,
    val animation: Animation?,
    val title: TextField?,
    val body: TextField?,
    val tertiaryText: TertiaryTextField?,
    val media: Media?,
    val closeButton: CloseButton?,
    val buttons: List<Button>?,
    val buttonConfiguration: ButtonConfig?,
    val source: Event.Producer,
    val json: String,
) : Parcelable, Serializable {

    /**
     * Constant names must match the "type" string exactly, because fromJson uses Type.valueOf,
     * which throws IllegalArgumentException for any other text.
     */
    enum class Type { bannerTop, bannerBottom, modal, full, fullImageFill }

    enum class Size { xs, s, m, l, xl, xxl }

    enum class Alignment { beginning, center, end }

    enum class TextAlignment { beginning, center, end }

    enum class LayoutOrder { ImageTitleBody, TitleImageBody }

    enum class ButtonConfig { twoUp, stacked }

    enum class ContentMode { fit, fill }

    data class Animation(val type: AnimationType?, val duration: Int) : Serializable {
        enum class AnimationType { slideTop, slideBottom, slideLeft, slideRight }
    }

    data class Border(val width: Size, val color: String?) : Serializable

    data class Shadow(val length: Size?, val color: String?) : Serializable

    data class Margin(val top: Size?, val bottom: Size?, val left: Size?, val right: Size?) : Serializable

    data class Font(val size: Size, val color: String?, val style: FontStyle?, val fontFamily: String?) : Serializable {
        enum class FontStyle { regular, bold, italic }
    }

    data class Media(
        val url: String,
        val size: ImageSize,
        val altText: String?,
        val cornerRadius: Size,
        val altMedia: String?,
        val insetSize: Size?,
        val border: Border?,
        val shadow: Shadow?,
        val margin: Margin?,
        val additionalMargin: Margin?,
        val aspectRatio: String,
        val contentMode: ContentMode,
    ) : Serializable {
        enum class ImageSize { e2e, inset }
    }

    data class TextField(
        val text: String,
        val alignment: Alignment,
        val font: Font?,
        val margin: Margin?,
        val additionalMargin: Margin?,
    ) : Serializable

    data class TertiaryTextField(
        val text: String,
        val alignment: Alignment,
        val font: Font?,
        val margin: Margin?,
        val additionalMargin: Margin?,
        val hyperlinks: List<String>?,
        val linkColor: String?,
    ) : Serializable

    data class CloseButton(
        val alignment: Alignment,
        val iconColor: String?,
        val backgroundColor: String?,
        val additionalMargin: Margin?,
    ) : Serializable {
        companion object {
            /** The close button a message gets when it brings no way to close itself. */
            fun defaultCloseButton() = CloseButton(Alignment.end, null, null, null)
        }
    }

    data class Button(
        val id: String,
        val index: Int,
        val text: String,
        val actionType: ActionType,
        val action: String?,
        val backgroundColor: String?,
        val cornerRadius: Size,
        val font: Font?,
        val border: Border?,
        val margin: Margin?,
        val additionalMargin: Margin?,
        val textAlignment: TextAlignment,
        val shadow: Shadow?,
    ) : Parcelable, Serializable {
        enum class ActionType { close, url }

        /**
         * Zero because the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Puts the whole button into the Parcel through Java serialization. Font, Border, Margin
         * and Shadow must therefore implement Serializable, or the write fails at runtime.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

        companion object CREATOR : Parcelable.Creator<Button> {
            // Assumes the parcel holds a Button written by writeToParcel; any other content fails
            // the cast.
            override fun createFromParcel(parcel: Parcel): Button = parcel.readSerializable() as Button

            override fun newArray(size: Int): Array<Button?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Serializes the entire message, including every nested value and the source producer, into
     * one Parcel entry; a long json string makes the parcel correspondingly large.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    /**
     * Named CREATOR because the Parcelable machinery looks up a static field of that name on the
     * class, which a companion object with this name provides.
     */
    companion object CREATOR : Parcelable.Creator<InAppMessage> {
        override fun createFromParcel(parcel: Parcel): InAppMessage = parcel.readSerializable() as InAppMessage

        override fun newArray(size: Int): Array<InAppMessage?> = arrayOfNulls(size)

        // Only a non-null result of nullIfEmpty reaches Instant.parse, which needs ISO-8601
        // instant text. Any other text throws DateTimeParseException, which is not a JSONException
        // and so escapes fromJson despite its @Throws.
        private fun JSONObject.optDate(name: String): Date? =
            optString(name).nullIfEmpty()?.let { Date.from(Instant.parse(it)) }

        /**
         * Parses a normalized message; "id" and "type" are required. A message without
         * "displayLimit" may be shown any number of times.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject, source: Event.Producer): InAppMessage = InAppMessage(
            id = json.getString("id"),
            activityInstanceId = json.optString("activityInstanceId").nullIfEmpty(),
            priority = json.optInt("priority", 0),
            startDateUtc = json.optDate("startDateUtc"),
            endDateUtc = json.optDate("endDateUtc"),
            displayLimit = json.optInt("displayLimit", Int.MAX_VALUE),
            displayCount = json.optInt("displayCount", 0),
            displayDuration = json.optLong("displayDuration", 0L),
            appLimitOverride = json.optBoolean("appLimitOverride", false),
            type = Type.valueOf(json.getString("type")),
            layoutOrder = json.optEnum("layoutOrder", LayoutOrder.ImageTitleBody),
            windowColor = json.optString("windowColor").nullIfEmpty(),
            backgroundColor = json.optString("backgroundColor").nullIfEmpty(),
            border = json.optJSONObject("border")?.asBorder(),
            cornerRadius = json.optEnumOrNull<Size>("cornerRadius"),
            shadow = json.optJSONObject("shadow")?.asShadow(),
            animation = json.optJSONObject("animation")?.asAnimation(),
            title = json.optJSONObject("title")?.asTextField(),
            body = json.optJSONObject("body")?.asTextField(),
            tertiaryText = json.optJSONObject("tertiaryText")?.asTertiaryTextField(),
            media = json.optJSONObject("media")?.asMedia(),
            closeButton = json.optJSONObject("closeButton")?.asCloseButton(),
            buttons = json.optJSONArray("buttons")?.asButtonList(),
            buttonConfiguration = json.optEnum("buttonConfiguration", ButtonConfig.twoUp),
            source = source,
            json = json.toString(),
        )
    }
}
