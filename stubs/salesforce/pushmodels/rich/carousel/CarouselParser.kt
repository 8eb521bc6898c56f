// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the carousel push's template
// parser (the template and its item list are the first commit's CarouselFullTemplate and asCarouselList).
// JSON (the "vt" of "_rf"): {"ty": "CarouselFull", "si": selected index,
// "it": [{"id", "md": {"ul": image URL, "at"}, "ti": {"tx"}, "sti": {"tx"}, "s", "ac": [actions]}]}.
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.TemplateParser
import org.json.JSONArray
import org.json.JSONObject

class CarouselParser : TemplateParser<CarouselFullTemplate> {
    override fun parse(notificationFields: String?): CarouselFullTemplate {
        val json = JSONObject(notificationFields ?: throw MissingFieldException("vt"))
        val items = (json.optJSONArray("it") ?: throw MissingFieldException("it")).asCarouselList()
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
}
