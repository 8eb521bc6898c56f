/*
 * Carries a watermark and a party identification number, either of which may be null; only the
 * source has no default value.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal data class IamStoredSuccessEvent(
    val watermark: String?,
    val partyIdentificationNumber: String?,
    val eventProducer: Event.Producer = Event.Producer.IAM_FEATURE_MODULE,
    override val source: Event.Producer,
): IamEvent(eventProducer, source)
