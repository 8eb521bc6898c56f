/*
 * Converts rich button templates to and from JSON array strings. hydrate serializes each button
 * with RichButton.toJson, and parse rebuilds the buttons through asButtonList and rejects an empty
 * array.
 */
package com.salesforce.marketingcloud.pushmodels.rich.buttons

import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.TemplateParser
import com.salesforce.marketingcloud.pushmodels.util.nullIfEmpty
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asList
import org.json.JSONArray
import org.json.JSONObject

internal class RichButtonsParser : TemplateParser<RichButtonTemplate> {

  override fun hydrate(obj: Template): String {
    return if (obj is RichButtonTemplate) {
      JSONArray(obj.items.map { it.toJson() }).toString()
    } else {
      throw UnsupportedWidgetException("obj is not a RichButtonTemplate")
    }
  }

  override fun parse(obj: String?): RichButtonTemplate {
    val buttons = JSONArray(obj).asButtonList()
    if (buttons.isEmpty()) throw UnsupportedWidgetException("Button is empty")
    // The parsed template carries only buttons, and its style keeps the null default because no
    // template-level style is read here.
    return RichButtonTemplate(buttons)
  }
}

/**
 * Each array element becomes one RichButton. An absent or empty "id" raises MissingFieldException,
 * and other absent keys map to null. An absent "ac" gives null actions, not the OpenApp default.
 * mapNotNull drops any action that Action.fromJson returns as null.
 */
internal fun JSONArray.asButtonList(): List<RichButtonTemplate.RichButton> =
  this.asList<JSONObject>().map {
    RichButtonTemplate.RichButton(
      identifier = it.optString("id").nullIfEmpty() ?: throw MissingFieldException("id"),
      icon = it.optString("ic").nullIfEmpty(),
      title = it.optJSONObject("ti")?.run { Text.parseJson(this) },
      style = it.optJSONObject("s")?.run { Style.fromJson(this) },
      actions = it.optJSONArray("ac")?.asList<JSONObject>()?.mapNotNull { action -> Action.fromJson(action) }
    )
  }
