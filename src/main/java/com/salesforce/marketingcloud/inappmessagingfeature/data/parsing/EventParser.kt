package com.salesforce.marketingcloud.inappmessagingfeature.data.parsing

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent

/**
 * Generic interface for parsing an [SdkEvent] into a parsed representation.
 *
 * @param E The type of event to be parsed.
 * @param ParsedModel The type of the parsed result.
 */
internal fun interface EventParser<E : SdkEvent, ParsedModel> {

    /**
     * Parses a given [event] and returns its parsed model.
     *
     * @param event The event to parse.
     * @return The parsed model of type [ParsedModel].
     */
    fun parseEvent(event: E): ParsedModel
}
