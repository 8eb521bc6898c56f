/*
 * Streams one OkHttp response body into a file and reports progress as whole percentages of
 * Content-Length. It keeps the highest reported percent in a DownloadProgress, which the
 * repository creates per file. When fireIntent is set, a local "podcastDownloadState" broadcast
 * follows a completed write. The repository sets it only for audio. HTTP errors and any exception
 * thrown while writing go to errorListener.
 */
package unnamed

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class PodcastFileDownloadCallback(
    private val file: File,
    private val errorListener: ((t: Throwable) -> Unit),
    private val downloadListener: (progress: Int) -> Unit,
    private val progress: DownloadProgress,
    private val fireIntent: Boolean,
    private val repository: PodcastRepository2
) : Callback {
    /**
     * Transport failures are logged and passed to errorListener.
     */
    override fun onFailure(call: Call, e: IOException) {
        AppLogger.logger.e("binary file download request failed: %s", e)
        errorListener.invoke(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) {
                response.close()
                // Thrown inside the try, so the catch below logs it and hands it to errorListener
                // like any other failure.
                throw IOException("binary file download failed with HTTP " + response.code)
            }
            // Unknown length gives -1, and every progress call below is guarded by contentLength >
            // 0, so such downloads report no progress.
            val contentLength = response.body?.contentLength() ?: -1L
            val outputStream = FileOutputStream(file)
            val fileBuffer = ByteArray(4096)
            val inputStream = response.body?.byteStream()
            if (inputStream != null) {
                var newDownloadedBytes = inputStream.read(fileBuffer, 0, 4096)
                if (contentLength > 0) {
                    // Reports the first chunk directly; for example, 4096 bytes of an 8192-byte
                    // body gives 50.
                    downloadListener.invoke((newDownloadedBytes.toDouble() / contentLength * 100.0).toInt())
                }
                var downloadedBytes = newDownloadedBytes
                while (newDownloadedBytes >= 0) {
                    outputStream.write(fileBuffer, 0, newDownloadedBytes)
                    newDownloadedBytes = inputStream.read(fileBuffer, 0, 4096)
                    downloadedBytes += newDownloadedBytes
                    if (contentLength > 0) {
                        val percent = (downloadedBytes.toDouble() / contentLength * 100.0).toInt()
                        // Forwards only increases, so many reads within one percent produce a
                        // single callback; for example, 4096/1000000 and 8192/1000000 both
                        // truncate to 0 and are not re-sent.
                        if (percent > progress.lastPercent) {
                            downloadListener.invoke(percent)
                            progress.lastPercent = percent
                        }
                    }
                }
                outputStream.flush()
                outputStream.close()
                inputStream.close()
                AppLogger.logger.d("sucessfully downloaded " + file.absolutePath)
                // Sent after the stream is flushed and closed, so receivers see a complete file.
                if (fireIntent) {
                    LocalBroadcastManager.getInstance(repository.applicationContext)
                        .sendBroadcast(Intent("podcastDownloadState"))
                }
            } else {
                // No exception is raised here, so errorListener is not called and the file stays
                // as it is.
                AppLogger.logger.e("Podcast download failed: inputStream was null in binary file download")
            }
            outputStream.close()
        } catch (t: Throwable) {
            // Catches Throwable, so file-open errors and write errors all reach errorListener as
            // well as HTTP failures.
            AppLogger.logger.e("Podcast download failed: $t")
            errorListener.invoke(t)
        }
    }
}
