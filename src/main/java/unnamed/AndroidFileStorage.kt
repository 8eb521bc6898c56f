/*
 * Keeps text files in the app's private files directory, running each operation on the IO
 * dispatcher. Write errors are only logged, while read errors reach the caller.
 */
package unnamed

import android.content.Context
import com.prirador.shared.data.local.FileStorage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidFileStorage(
    private val context: Context,
) : FileStorage {
    /**
     * MODE_PRIVATE replaces any earlier content rather than appending to it.
     */
    override suspend fun write(path: String, content: String) = withContext(Dispatchers.IO) {
        try {
            context.openFileOutput(path, Context.MODE_PRIVATE).use {
                it.write(content.toByteArray(Charsets.UTF_8))
            }
        } catch (t: Throwable) {
            Logger2.e("Couldn't write file $path: $t")
        }
    }

    override suspend fun read(path: String): String? = withContext(Dispatchers.IO) {
        // Returns null when no file exists under that name.
        File(context.filesDir, path).takeIf { it.exists() }?.readText()
    }

    override suspend fun delete(path: String) {
        withContext(Dispatchers.IO) {
            File(context.filesDir, path).delete()
        }
    }
}
