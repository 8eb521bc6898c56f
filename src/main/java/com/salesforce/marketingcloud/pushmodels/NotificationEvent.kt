/*
 * Models a push notification event whose sources and destinations are bit masks packed into single
 * ints. create ORs sets of flag values into those masks. getSourceSet and getDestinationSet split
 * a mask back into single-bit values, and hasSource and hasDestination test for a flag. toJson
 * writes both masks, buId, the nested message JSON and the user id.
 */
package com.salesforce.marketingcloud.pushmodels

import org.json.JSONException
import org.json.JSONObject

open class NotificationEvent(
    open val source: Int,
    open val destinations: Int,
    open val buId: String,
    open val notificationMessage: NotificationMessage,
    val userId: String? = null
) : PushEvent() {

    fun getDestinationSet(): Set<Int> {
        return getBitwiseValues(destinations)
    }

    fun getSourceSet(): Set<Int> {
        return getBitwiseValues(source)
    }


    /**
     * Infix `and` binds tighter than `!=`, so this is true when any bit of destinationType
     * overlaps the mask; passing 0 always yields false.
     */
    fun hasDestination(destinationType: Int) = destinations and destinationType != 0
    fun hasSource(sourceType: Int) = source and sourceType != 0

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("source", source)
            put("destinations", destinations)
            put("buId", buId)
            put("notificationMessage", notificationMessage.toJson())
            // A null userId removes the key instead of storing a null value, so the JSON may lack
            // userId.
            put("userId", userId)
        }
    }

    companion object {
        /**
         * UNKNOWN is 0, so it never appears in getSourceSet or getDestinationSet, and
         * hasSource(UNKNOWN) is always false. ENGAGEMENT and MOBILE_APP_MESSAGING are separate
         * bits that can be combined, for example into 3.
         */
        const val UNKNOWN = 0
        const val ENGAGEMENT = 1
        const val MOBILE_APP_MESSAGING = 2

        /**
         * Splits a mask into its set bits, each returned as its own power of two; for example 3
         * gives {1, 2}, 5 gives {1, 4}, and 0 gives an empty set.
         */
        private fun getBitwiseValues(combined: Int): Set<Int> {
            return mutableSetOf<Int>().also { set ->
                var bitPosition = 0
                var remainingValue = combined
                var power: Int

                while (remainingValue != 0) {
                    // Check if the lowest bit is set
                    if (remainingValue and 1 != 0) {
                        power = 1 shl bitPosition
                        set.add(power)
                    }

                    // Move to the next bit
                    remainingValue = remainingValue ushr 1
                    // ushr shifts in zeros, so a negative mask also reaches zero within 32 steps
                    // and bitPosition stays below 32.
                    bitPosition++
                }
            }
        }

        fun create(
            sources: Set<Int>,
            destinations: Set<Int>,
            buId: String,
            notificationMessage: NotificationMessage,
            userId: String? = null
        ): NotificationEvent {
            // Folding with OR from 0 merges the flags, so duplicate or overlapping values collapse
            // and an empty set yields 0; for example {1, 2} becomes 3.
            val sourcesHash = sources.fold(0) { acc, source -> acc or source }
            val destinationsHash = destinations.fold(0) { acc, destination -> acc or destination }

            return NotificationEvent(
                sourcesHash,
                destinationsHash,
                buId,
                notificationMessage,
                userId
            )
        }
    }
}
