// Part of the Piano Composer SDK stand-in (see Composer.kt): the event types the app listens to.
package io.piano.android.composer.model.events

sealed class EventType

data class Meter(val meterName: String, val views: Int, val viewsLeft: Int, val maxViews: Int) : EventType()

data class ShowTemplate(val templateId: String, val displayMode: String, val url: String) : EventType()
