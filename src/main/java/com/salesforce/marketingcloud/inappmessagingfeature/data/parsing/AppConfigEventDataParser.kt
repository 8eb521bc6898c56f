package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.inappmessaging.models.AppConfigEvent
import com.salesforce.marketingcloud.inappmessaging.models.MamAppConfigEvent
import com.salesforce.marketingcloud.inappmessaging.models.MceAppConfigEvent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamAppConfig

/**
 * Parser that converts [AppConfigEvent] instances into [IamAppConfig].
 *
 * This parser delegates to [MamAppConfigEventDataParser] for MAM events and [MceAppConfigEventDataParser] for
 * MCE events.
 *
 * @property mamAppConfigEventDataParser Parser for events from MAM.
 * @property mceAppConfigEventDataParser Parser for events from MCE.
 */
internal class AppConfigEventDataParser(
    private val mamAppConfigEventDataParser: MamAppConfigEventDataParser = MamAppConfigEventDataParser(),
    private val mceAppConfigEventDataParser: MceAppConfigEventDataParser = MceAppConfigEventDataParser(),
) : EventParser<AppConfigEvent, IamAppConfig?> {

    /**
     * Dispatches on the concrete event type, so a new AppConfigEvent subtype needs its own branch
     * here. Otherwise it reaches the else branch and throws instead of returning null.
     */
    override fun parseEvent(event: AppConfigEvent): IamAppConfig? {
        return when (event) {
            is MamAppConfigEvent -> mamAppConfigEventDataParser.parseEvent(event)
            is MceAppConfigEvent -> mceAppConfigEventDataParser.parseEvent(event)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Keys shared by the MAM and MCE parsers. Renaming one changes which field is read from the
     * incoming inApp JSON for both sources.
     */
    companion object {
        const val KEY_GATE_EVENT_PROCESSING_MS = "gateEventProcessingMs"
        const val KEY_MAX_DISPLAY = "maxDisplay"
        const val KEY_TIME_BETWEEN_DISPLAY = "timeBetweenDisplaySec"
    }
}
