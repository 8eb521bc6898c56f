/*
 * Turns a JSON array of item objects into CarouselItem values, in order. A missing id or md throws
 * MissingFieldException and aborts the whole list. The other fields stay null when absent.
 */
package com.salesforce.marketingcloud.pushmodels.rich.carousel

import com.salesforce.marketingcloud.pushmodels.data.Action
import com.salesforce.marketingcloud.pushmodels.data.Media
import com.salesforce.marketingcloud.pushmodels.data.Style
import com.salesforce.marketingcloud.pushmodels.data.Text
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.util.nullIfEmpty
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.asList
import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.asCarouselList() = asList<JSONObject>()
        .toList()
        .map {
            // optString does not return null for an absent key, so the value goes through
            // nullIfEmpty before the elvis check.
            val identifier = it.optString("id").nullIfEmpty() ?: throw MissingFieldException("id")
            val media = it.optJSONObject("md")?.let {
                Media.parseJson(it)
            } ?: throw MissingFieldException("md")
            val title = it.optJSONObject("ti")?.let {
                Text.parseJson(it)
            }
            val subTitle = it.optJSONObject("sti")?.let {
                Text.parseJson(it)
            }
            val style = it.optJSONObject("s")?.let {
                Style.fromJson(it)
            }
            // Entries that fromJson maps to null are dropped. With no "ac" array, the explicit
            // null replaces the item's open-app default.
            val actions = it.optJSONArray("ac")
                    ?.asList<JSONObject>()
                    ?.mapNotNull { Action.fromJson(it) }?.toList()

            CarouselFullTemplate.CarouselItem(identifier, media, title, subTitle, style, actions)
        }
