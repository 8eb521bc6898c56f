/*
 * Callback handed the InAppMessagingFeature instance once it is ready.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

interface WhenReadyListener {
  fun ready(inAppMessagingFeature: InAppMessagingFeature)
}
