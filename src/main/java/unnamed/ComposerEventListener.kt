package unnamed

/**
 * Receives the Composer events of one type (PianoEvent for all of them).
 */
class ComposerEventListener<T : PianoEvent>(
    private val type: Class<T>,
    private val onEvent: (ComposerEvent<T>) -> Unit,
) {
    fun handle(event: ComposerEvent<out PianoEvent>) {
        // The payload's runtime class is checked first, so the unchecked cast happens only for a
        // T. Other events are dropped.
        if (type.isInstance(event.payload)) {
            @Suppress("UNCHECKED_CAST")
            onEvent(event as ComposerEvent<T>)
        }
    }
}

/**
 * The reified type supplies the Class used for filtering.
 */
inline fun <reified T : PianoEvent> ComposerEventListener(
    noinline onEvent: (ComposerEvent<T>) -> Unit,
): ComposerEventListener<T> = ComposerEventListener(T::class.java, onEvent)
