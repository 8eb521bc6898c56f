/*
 * Single-method callback that receives the final initialization status and can be written as a
 * lambda.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

fun interface InitializationListener {
  fun complete(status: InAppMessagingFeatureInitializationStatus)
}
