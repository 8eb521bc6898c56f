package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.MamAppConfigEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamAppConfig
import com.salesforce.marketingcloud.internal.json.optIntCoerce
import com.salesforce.marketingcloud.internal.json.optLongCoerce
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

import org.json.JSONObject

/**
 * Parser that converts [MamAppConfigEvent] instances into [IamAppConfig].
 *
 * This parser expects the [MamAppConfigEvent] data to contain a `payload` JSON object with a `nodes` array.
 * A node named `"appConfig"` must exist within this array and contain an `"items"` object with an `"inApp"` object,
 * from which configuration fields are extracted.
 */
internal class MamAppConfigEventDataParser : EventParser<MamAppConfigEvent, IamAppConfig?> {

    override fun parseEvent(event: MamAppConfigEvent): IamAppConfig? {
        val mamEventData = event.data
        // The data is compared to the JSONObject.NULL sentinel rather than to Kotlin null, so a
        // JSON-null payload yields no config.
        if (mamEventData == JSONObject.NULL) return null

        val payloadJson = mamEventData.optJSONObject("payload") ?: return null
        val nodes = payloadJson.optJSONArray("nodes") ?: return null

        // The first object node whose name is exactly "appConfig" wins, and later duplicates are
        // ignored. Non-object nodes are skipped.
        val appConfigNode = (0 until nodes.length())
            .mapNotNull { nodes.optJSONObject(it) }
            .find { it.optString("name") == "appConfig" }
            ?: return null

        // Any missing level in the chain, such as items or inApp, makes the whole config null.
        // Defaults are never applied to a partial structure.
        val items = appConfigNode.optJSONObject("items") ?: return null
        val inAppItems = items.optJSONObject("inApp") ?: return null

        // Absent keys fall back to defaults: no gating (0 ms), unlimited displays (Int.MAX_VALUE)
        // and no spacing (0 s). For example, `{"maxDisplay":"3"}` yields gate 0, maxDisplay 3 and
        // spacing 0, assuming the Coerce helpers accept numeric strings as their names imply.
        return IamAppConfig(
            gateEventProcessingMs = inAppItems.optLongCoerce(AppConfigEventDataParser.KEY_GATE_EVENT_PROCESSING_MS, 0L),
            maxDisplay = inAppItems.optIntCoerce(AppConfigEventDataParser.KEY_MAX_DISPLAY, Int.MAX_VALUE),
            timeBetweenDisplaySec = inAppItems.optLongCoerce(AppConfigEventDataParser.KEY_TIME_BETWEEN_DISPLAY, 0L),
            producer = Event.Producer.MAM_MODULE,
        )
    }
}
