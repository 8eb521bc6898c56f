package com.salesforce.marketingcloud.inappmessagingfeature

/**
 * Handles outcomes identified by their ids.
 */
interface OutcomeHandler {
    /**
     * @param outcomeIds The ids of the outcomes to handle.
     */
    fun handleOutcomes(outcomeIds: Collection<String>)
}
