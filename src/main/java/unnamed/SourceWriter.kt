/*
 * A closeable writer that suspends while loading a file from a file system and while writing to a
 * buffered sink.
 */
package unnamed

interface SourceWriter : AutoCloseable {
    suspend fun loadFile(fileSystem: FileSystem, path: Path2)

    suspend fun writeTo(sink: BufferedSink)
}
