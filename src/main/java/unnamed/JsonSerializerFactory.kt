/*
 * Chooses a formatted composer when the settings request formatting, otherwise a plain one, both
 * over targetWriter.
 */
package unnamed

abstract class JsonSerializerFactory {
    companion object {
        @JvmStatic
        fun create(targetWriter: TextWriter, configuration: JsonFormat): TextComposer = when {
            configuration.settings().isFormatted() -> FormattedTextComposer(targetWriter, configuration)
            else -> TextComposer(targetWriter)
        }
    }
}
