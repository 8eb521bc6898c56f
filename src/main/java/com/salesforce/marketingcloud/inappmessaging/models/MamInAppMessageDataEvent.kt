/*
 * Wraps in-app message data JSON as an InAppMessageDataEvent produced by the MAM module.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import org.json.JSONObject

class MamInAppMessageDataEvent(data: JSONObject) : InAppMessageDataEvent(data = data, producer = Event.Producer.MAM_MODULE)
