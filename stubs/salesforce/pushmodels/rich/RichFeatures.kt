// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the "_rf" rich features of a
// push, a JSON object: "btn" an array of rich buttons (RichButtonsParser), "vt" a view template
// object whose "ty" names the Template.Type (e.g. CarouselFull, see CarouselParser). toString gives
// that JSON back.
package com.salesforce.marketingcloud.pushmodels.rich

import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.buttons.RichButtonTemplate
import com.salesforce.marketingcloud.pushmodels.rich.buttons.RichButtonsParser
import org.json.JSONArray
import org.json.JSONObject

data class RichFeatures(val buttons: RichButtonTemplate?, val viewTemplate: Template?) {
    override fun toString(): String = JSONObject().apply {
        buttons?.let { put("btn", JSONArray(RichButtonsParser().hydrate(it))) }
        viewTemplate?.let { template -> TemplateParser.Factory.create(template.type)?.hydrate(template)?.let { put("vt", JSONObject(it)) } }
    }.toString()

    companion object {
        fun parse(json: JSONObject) = RichFeatures(
            json.optJSONArray("btn")?.let { RichButtonsParser().parse(it.toString()) },
            json.optJSONObject("vt")?.let { viewTemplate ->
                val type = Template.Type.entries.find { it.name == viewTemplate.optString("ty") }
                    ?: throw UnsupportedWidgetException(viewTemplate.optString("ty"))
                TemplateParser.Factory.create(type)?.parse(viewTemplate.toString())
            }
        )
    }
}
