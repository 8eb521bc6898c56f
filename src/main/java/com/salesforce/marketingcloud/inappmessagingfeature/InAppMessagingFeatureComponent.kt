/*
 * Contract for a feature component that initializes, reports its state as JSON, and tears down.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

import org.json.JSONException
import org.json.JSONObject

interface InAppMessagingFeatureComponent {

  fun componentName(): String
  fun init(): ComponentInitResult
  @Throws(JSONException::class)
  fun componentState(): JSONObject
  fun tearDown(changingApplication: Boolean)

}
