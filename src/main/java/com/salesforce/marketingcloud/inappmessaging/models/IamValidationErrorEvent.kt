package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Event logged when IAM validation fails and IAM is not shown.
 */
data class IamValidationErrorEvent(
  /**
   * Message id of the In App Message that is not shown
   */
  val messageId: String,
  /**
   * Activity instance Id
   */
  val activityInstanceId: String,
  /**
   * Validation errors which prevented the In App Message from being shown.
   */
  val validationErrors: List<String>,
  val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,

  override val source: Event.Producer
):IamEvent(eventProducer, source)
