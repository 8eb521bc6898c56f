// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): a carousel push, one picture
// at a time with previous/next. JSON (the "vt" of "_rf"): {"ty": "CarouselFull", "si": selected index,
// "it": [{"id", "md": {"ul": image URL, "at"}, "ti": {"tx"}, "sti": {"tx"}, "s", "ac": [actions]}]}.
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import android.os.Parcel
import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Media
import com.salesforce.marketingcloud.pushmodels.data.PushView
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.TemplateParser
import org.json.JSONArray
import org.json.JSONObject

data class CarouselFullTemplate(
    val items: List<CarouselItem>,
    val selectedIndex: Int = 0,
    override val style: Style? = null
) : Template {
    override val identifier: String? = null
    override val type: Template.Type = Template.Type.CarouselFull

    /** The same carousel showing the item [step] places on, wrapping around at either end. */
    fun moveBy(step: Int) = copy(selectedIndex = Math.floorMod(selectedIndex + step, items.size))

    data class CarouselItem(
        val identifier: String,
        val media: Media,
        val title: Text? = null,
        val subTitle: Text? = null,
        override val style: Style? = null,
        override val actions: List<Action>? = listOf(Action.OpenApp)
    ) : PushView {
        fun toJson() = JSONObject().apply {
            put("id", identifier)
            put("md", Media.toJson(media))
            title?.let { put("ti", Text.toJson(it)) }
            subTitle?.let { put("sti", Text.toJson(it)) }
            style?.let { put("s", Style.toJson(it)) }
            actions?.let { put("ac", JSONArray(it.map { action -> action.toJson() })) }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(CarouselParser().hydrate(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CarouselFullTemplate> {
            override fun createFromParcel(source: Parcel) = CarouselParser().parse(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<CarouselFullTemplate>(size)
        }
    }
}

class CarouselParser : TemplateParser<CarouselFullTemplate> {
    override fun parse(notificationFields: String?): CarouselFullTemplate {
        val json = JSONObject(notificationFields ?: throw MissingFieldException("vt"))
        val items = (json.optJSONArray("it") ?: throw MissingFieldException("it")).let { array ->
            (0 until array.length()).map { array.getJSONObject(it).asCarouselItem() }
        }
        if (items.isEmpty()) throw UnsupportedWidgetException("Carousel is empty")
        return CarouselFullTemplate(items, json.optInt("si").coerceIn(items.indices), json.optJSONObject("s")?.let { Style.fromJson(it) })
    }

    override fun hydrate(template: Template): String {
        if (template !is CarouselFullTemplate) throw UnsupportedWidgetException("template is not a CarouselFullTemplate")
        return JSONObject().apply {
            put("ty", template.type.name)
            put("si", template.selectedIndex)
            put("it", JSONArray(template.items.map { it.toJson() }))
            template.style?.let { put("s", Style.toJson(it)) }
        }.toString()
    }

    private fun JSONObject.asCarouselItem() = CarouselFullTemplate.CarouselItem(
        identifier = optString("id").ifEmpty { throw MissingFieldException("id") },
        media = Media.parseJson(optJSONObject("md") ?: throw MissingFieldException("md")),
        title = optJSONObject("ti")?.let { Text.parseJson(it) },
        subTitle = optJSONObject("sti")?.let { Text.parseJson(it) },
        style = optJSONObject("s")?.let { Style.fromJson(it) },
        actions = optJSONArray("ac")?.let { array -> (0 until array.length()).mapNotNull { Action.fromJson(array.getJSONObject(it)) } }
    )
}
