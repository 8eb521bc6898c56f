package com.salesforce.marketingcloud.inappmessagingfeature.data

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Data class representing In-App Messaging application configuration values.
 *
 * @property gateEventProcessingMs The time in milliseconds to gate event processing
 * @property maxDisplay The maximum number of messages that can be displayed
 * @property timeBetweenDisplaySec The minimum time in seconds between displaying messages
 * @property producer The event producer from which this configuration was sourced
 */
data class IamAppConfig(
    val gateEventProcessingMs: Long,
    val maxDisplay: Int,
    val timeBetweenDisplaySec: Long,
    val producer: Event.Producer,
)
