/*
 * Holds a parcelable carousel template: an ordered list of items, the index of the selected one
 * and an optional style. Each nested item needs an identifier and media, may have a title,
 * subtitle and style, and defaults its actions to a single open-app action. An item's toJson
 * writes under the same short keys that the carousel parser reads back.
 */
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import android.os.Parcelable
import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Media
import com.salesforce.marketingcloud.pushmodels.data.PushView
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.data.Text
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class CarouselFullTemplate(
    val items: List<CarouselItem>,
    val selectedIndex: Int = DEFAULT_SELECTED_INDEX,
    override val style: Style? = null
) : Template {

    /**
     * This is declared in the body rather than the constructor, so it is left out of equals,
     * hashCode, copy and the parcel, and every instance reports null.
     */
    override val identifier: String? = null
    override val type: Template.Type = Template.Type.CarouselFull

    companion object {
        /**
         * The default for selectedIndex, which selects the first item (index 0) when none is
         * given.
         */
        const val DEFAULT_SELECTED_INDEX = 0
    }

    @Parcelize
    data class CarouselItem(
        val identifier: String,
        val media: Media,
        val title: Text? = null,
        val subTitle: Text? = null,
        override val style: Style? = null,
        override val actions: List<Action>? = listOf(Action.OpenApp)
    ) : Parcelable, PushView {

        override fun toString(): String {
            return "CarouselItem(identifier=$identifier, title=$title, subTitle=$subTitle, " +
                    "media=$media, style=$style, action=$actions)"
        }

        /**
         * Null optional fields are skipped rather than written as JSON null, so the parser's opt
         * lookups treat them as absent. A null actions list drops the "ac" key, while an empty
         * list writes an empty array.
         */
        fun toJson() = JSONObject().apply {
            put("id", identifier)
            put("md", Media.toJson(media))
            title?.let { put("ti", Text.toJson(it)) }
            subTitle?.let { put("sti", Text.toJson(it)) }
            style?.let { put("s", Style.toJson(it)) }
            actions?.let { put("ac", JSONArray(it.map { it.toJson() })) }
        }
    }

    override fun toString(): String {
        return "CarouselFullTemplate(items=$items, selectedIndex=$selectedIndex)"
    }
}
