// Part of the Piano Composer SDK stand-in (see Composer.kt): the request and event models.
package io.piano.android.composer.model

import io.piano.android.composer.model.events.EventType

data class ExperienceRequest(
    val url: String,
    val contentId: String?,
    val contentCreated: String?,
    val contentSection: String?,
    val customVariables: Map<String, List<String>>,
)

data class EventModuleParams(val moduleId: String, val moduleName: String)

data class Event<T : EventType>(val eventModuleParams: EventModuleParams, val eventData: T)
