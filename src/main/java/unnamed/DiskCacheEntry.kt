/*
 * Exposes a cached file as a FileResource, with one lock guarding the closed flag and the reader.
 * getFileHandle, getSink and source throw IllegalStateException once the entry is closed. source
 * opens a buffered reader on first use and returns that same object afterwards. close sets the
 * flag and quietly closes the reader and the optional closeable.
 */
package unnamed

internal class DiskCacheEntry(
    private val file: Path,
    override val fileSystem: FileSystem,
    private val diskCacheKey: String,
    private val closeable: AutoCloseable?,
    override val metadata: FileResource.Metadata?,
) : FileResource {
    private val lock = SynchronizedObject()
    private var closed = false
    private var cachedSource: BufferedSource? = null

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }

    /**
     * This has no closed check, so repeated calls are allowed and simply close quietly again.
     */
    override fun close() = synchronized(lock) {
        closed = true
        cachedSource?.closeQuietly()
        closeable?.closeQuietly()
    }

    fun getFileHandle(): Path {
        synchronized(lock) {
            checkNotClosed()
            return file
        }
    }

    /**
     * Unlike the file accessors, this keeps working after close.
     */
    fun getDiskCacheKey(): String = diskCacheKey

    override fun getSink(): Path {
        return getFileHandle()
    }

    override fun source(): BufferedSource {
        synchronized(lock) {
            checkNotClosed()
            // Every caller gets the same BufferedSource, so all of them share one read position.
            return cachedSource ?: fileSystem.source(file).buffer().also {
                this.cachedSource = it
            }
        }
    }
}
