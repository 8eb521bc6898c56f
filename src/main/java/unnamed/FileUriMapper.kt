/*
 * Maps a File to a URI with the file scheme, built from File.path.
 */
package unnamed

import java.io.File

internal class FileUriMapper : Mapper<File, Uri> {
    override fun map(data: File, options: Options): Uri {
        return buildUri(scheme = "file", path = data.path)
    }
}
