/*
 * Serves a BufferedSource as a ServiceConfig body. It copies the source's remaining bytes into a
 * sink or a file, and closing it closes the source.
 */
package unnamed

@JvmInline
private value class SourceResponseBody(
    val source: BufferedSource
) : ServiceConfig {

    override suspend fun writeTo(sink: BufferedSink) {
        source.readAll(sink)
    }

    override suspend fun writeToFile(
        fileSystem: FileSystem,
        path: Path
    ) {
        fileSystem.sink(path, false).buffer().use {
            source.readAll(it)
        }
    }

    override fun close() {
        source.close()
    }
}
