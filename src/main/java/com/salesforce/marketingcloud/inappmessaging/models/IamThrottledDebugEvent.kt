package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

import org.json.JSONObject

/**
 * Represents debug event logged when IAMs are throttled
 */
data class IamThrottledDebugEvent(
    /**
     * In App Message model
     */
    val message: InAppMessage,

    /**
     * Activity instance Id
     */
    val activityInstanceId: String,

    /**
     * Throttle Reason
     */
    val throttleReason: String,

    /**
     * Max In App Message Per Session
     */
    val maxMessagesPerSession: Int?,

    /**
     * Minimum Duration Between Messages 
     */
    val minDurationBetweenMessages: Long?,

    /**
     * Messages Attempted In Session
     */
    val messagesAttemptedInSession: Int,

    private val eventProducer: Event.Producer,

    override val source: Event.Producer

):IamEvent(eventProducer, source) {
    /*
    * Creates a debug description of the current event 
    * */
    fun debugDescription(): JSONObject {
        // Each call builds a new JSONObject, so changing the result never affects the event or
        // later descriptions.
        return JSONObject().apply {
            put("type", "IAMThrottledDebugEvent")
            // The producer's name goes in, not the source field, so the description shows which
            // module created the event, which can differ from the source.
            put("producer", eventProducer.name)
            put("messageId", message.id)
            put("activityInstanceId", activityInstanceId)
            put("throttleReason", throttleReason)
            // Null limits are left out rather than written as JSON null, so a consumer sees the
            // key only when that limit is configured for the session.
            maxMessagesPerSession?.let{put("maxMessagesPerSession",it)}
            minDurationBetweenMessages?.let { put("minDurationBetweenMessages",it) }
            put("messagesAttemptedInSession", messagesAttemptedInSession)
        }
    }
}
