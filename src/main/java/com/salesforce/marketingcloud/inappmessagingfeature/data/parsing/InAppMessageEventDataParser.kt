package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessaging.models.MamInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessaging.models.MceInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamEventPayload

/**
 * Parser that converts [InAppMessageDataEvent] instances into [IamEventPayload].
 *
 * This parser delegates to [MamInAppMessageDataEventParser] for MAM-based events and [MceInAppMessageDataEventParser]
 * for MCE-based events.
 *
 * @property mamInAppMessageEventDataParser Parser for MAM events.
 * @property mceInAppMessageEventDataParser Parser for MCE events.
 */
internal class InAppMessageEventDataParser(
    private val mamInAppMessageEventDataParser: MamInAppMessageDataEventParser = MamInAppMessageDataEventParser(),
    private val mceInAppMessageEventDataParser: MceInAppMessageDataEventParser = MceInAppMessageDataEventParser(),
) : EventParser<InAppMessageDataEvent, IamEventPayload?> {

    /**
     * A null result comes from the delegate parser, not from this dispatch. An
     * InAppMessageDataEvent that is neither MAM nor MCE throws NoWhenBranchMatchedException rather
     * than yielding null.
     */
    override fun parseEvent(event: InAppMessageDataEvent): IamEventPayload? {
        return when (event) {
            is MamInAppMessageDataEvent -> mamInAppMessageEventDataParser.parseEvent(event)
            is MceInAppMessageDataEvent -> mceInAppMessageEventDataParser.parseEvent(event)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
