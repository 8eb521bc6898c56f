/*
 * Closeable handle that exposes a file's path, a buffered source, the owning file system and
 * metadata.
 */
package unnamed

import unnamed.BufferedSource
import unnamed.FileSystem
import okio.Path

interface FileResource : AutoCloseable {
  val fileSystem: FileSystem
  val metadata: Metadata

  fun file(): Path
  fun source(): BufferedSource

  @Suppress("EmptyClassBlock")
  abstract class Metadata
}
