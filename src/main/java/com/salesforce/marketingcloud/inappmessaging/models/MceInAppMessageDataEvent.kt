/*
 * Wraps in-app message data JSON as an InAppMessageDataEvent produced by the MCE module.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

class MceInAppMessageDataEvent(data: JSONObject) : InAppMessageDataEvent(data = data, producer = Event.Producer.MCE_MODULE)
