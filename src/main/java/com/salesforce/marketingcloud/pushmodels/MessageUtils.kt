/*
 * Decides whether a message is still usable by comparing its optional end date with the current
 * clock.
 */
package com.salesforce.marketingcloud.pushmodels

sealed class MessageUtils {
    companion object {
        fun isMessageValid(message: Message): Boolean {
            // A null end date counts as valid, and an end date equal to the current millisecond
            // still passes.
            return message.endDateUtc?.let { endDateUtc ->
                endDateUtc.time >= System.currentTimeMillis()
            } ?: true
        }

    }
}
