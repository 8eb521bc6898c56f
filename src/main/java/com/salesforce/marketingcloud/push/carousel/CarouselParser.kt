package com.salesforce.marketingcloud.push.carousel

import com.salesforce.marketingcloud.push.MissingFieldException
import com.salesforce.marketingcloud.push.data.Action
import com.salesforce.marketingcloud.push.data.Media
import com.salesforce.marketingcloud.push.data.Style
import com.salesforce.marketingcloud.push.data.Text
import org.json.JSONArray
import unnamed.optStringOrNull

internal fun JSONArray.asCarouselList() = asObjectSequence()
        .toList()
        .map {
            // Both "id" and the "md" object are required; an item missing either aborts parsing of
            // the whole list.
            val identifier = optStringOrNull("id", it) ?: throw MissingFieldException("id")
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
            // An absent "ac" yields null actions, not the OpenApp default; entries Action.fromJson
            // cannot map are dropped.
            val actions = it.optJSONArray("ac")
                    ?.asObjectSequence()
                    ?.mapNotNull { Action.fromJson(it) }?.toList()

            CarouselFullTemplate.CarouselItem(identifier, media, title, subTitle, style, actions)
        }
