/*
 * Wraps app configuration JSON as an AppConfigEvent produced by the MCE module.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

class MceAppConfigEvent(data: JSONObject) : AppConfigEvent(data = data, eventProducer = Event.Producer.MCE_MODULE)
