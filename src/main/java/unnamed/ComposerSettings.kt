package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * How Composer templates are shown in the app.
 */
class ComposerSettings(val config: Config) {
    /**
     * jsInterfaceName is the JavaScript object through which templates send their events.
     */
    data class Config(val jsInterfaceName: String = "PianoAndroid")

    companion object {
        /**
         * The AtomicReference lets the settings be swapped at runtime and read from any thread.
         */
        val instance: AtomicReference<ComposerSettings> = AtomicReference(ComposerSettings(Config()))
    }
}
