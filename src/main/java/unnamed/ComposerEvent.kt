package unnamed

import io.piano.android.composer.model.EventModuleParams

/**
 * One Composer event: its data (payload) and the experience module that sent it.
 */
class ComposerEvent<T>(
    val payload: T,
    val moduleParams: EventModuleParams,
)
