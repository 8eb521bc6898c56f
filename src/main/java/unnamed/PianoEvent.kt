package unnamed

import io.piano.android.composer.model.events.EventType

/**
 * Any Composer event; a listener for PianoEvent receives every event of an experience.
 */
typealias PianoEvent = EventType
