/*
 * Wraps app configuration JSON as an AppConfigEvent produced by the MAM module.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

class MamAppConfigEvent(data: JSONObject) : AppConfigEvent(data = data, eventProducer = Event.Producer.MAM_MODULE)
