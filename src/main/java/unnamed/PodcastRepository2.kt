/*
 * Keeps an in-memory list of podcast series and mirrors downloaded episodes on disk under
 * filesDir/podcasts. Each episode has its own guid-named folder holding a JSON copy of its data,
 * its image and its mp3. fetchPodcastData launches the gateway call. Its PodcastFetchCallback
 * replaces podcastSeries and removes folders for unknown guids. refreshStoragePaths then copies
 * disk paths onto matching episodes and wipes episodes with a missing file. startDownload flags an
 * episode as in progress, writes its JSON, and enqueues the image and audio downloads; audio
 * progress above 99 clears the flag. Both loadPodcastsFromDisk and the path refresh skip episodes
 * flagged as downloading.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.helper.RepositoryHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

internal class PodcastRepository2(
    val applicationContext: Context,
    private val preferences: PreferencesDataSource,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : KoinComponent {

    /**
     * Resolved on first use through Koin, so the helper is looked up only when the gateway is
     * called.
     */
    private val repositoryHelperLazy = inject<RepositoryHelper>()
    private val podcastsPath = "/podcasts"
    /**
     * Holds the last fetch launch so a new fetchPodcastData call can cancel it.
     */
    private var fetchJob: Job? = null
    private val podcastsFolder = File(applicationContext.filesDir, podcastsPath)

    /**
     * Read by every lookup through flatMap over each series' elements. The fetch callback replaces
     * it.
     */
    var podcastSeries = ArrayList<PodcastSeriesVO>()
    /**
     * Run by PodcastFetchCallback after a successful fetch; nothing here removes entries, so
     * callers add and manage them.
     */
    val successCallbacks = arrayListOf<() -> Unit>()
    val failureCallbacks = arrayListOf<() -> Unit>()

    private fun getRepositoryHelper() = repositoryHelperLazy.value as RepositoryHelper

    private fun writePodcastData(
        podcast: PodcastUiVO, subfolder: File
    ) {
        val path = "${subfolder.path}/${podcast.guid}.json"
        val file = File(path)
        // A failed create is only logged; FileOutputStream below then tries to open the path
        // itself, and an error from that propagates to the caller.
        if (!file.exists())
            try {
                file.createNewFile()
            } catch (ex: IOException) {
                AppLogger.logger.e("Could not create podcast data file $path", ex)
            }
        val outputStream = FileOutputStream(file)
        outputStream.use { it.write(Gson().toJson(podcast).toByteArray()) }
    }


    fun refreshStoragePaths() {
        // These entries already carry paths rebuilt by buildImagePath and buildAudioPath, not
        // paths stored in the JSON.
        val podcastWithStoragePaths = loadPodcastsFromDisk()

        podcastWithStoragePaths.forEach { withPaths ->
            val available =
                podcastSeries.flatMap { it.elements }.filter { it.guid == withPaths.guid }
            // When a guid appears in several series, only the first matching element gets the
            // paths.
            if (available.isNotEmpty()) {
                available.first().mp3LocalStoragePath = withPaths.mp3LocalStoragePath
                available.first().imageLocalStoragePath = withPaths.imageLocalStoragePath
            }
        }

        // delete audio + image if any is missing for the same podcast
        podcastSeries.flatMap { it.elements }.forEach {
            var deleteAll = false
            // A null path counts as fine; only a path set to a file that does not exist triggers
            // deletion. For example, if the mp3 exists but the image is gone, the whole guid
            // folder is removed and both paths are cleared.
            deleteAll = deleteAll or (it.mp3LocalStoragePath?.let { mp3Path ->
                !File(mp3Path).exists()
            } ?: false)
            deleteAll = deleteAll or (it.imageLocalStoragePath?.let { imgPath ->
                !File(imgPath).exists()
            } ?: false)
            if (deleteAll) {
                deletePodcastData(it.guid)
            }
        }

    }

    private fun ensureFolderExists() {
        if (podcastsFolder.exists()) {
            // A plain file sitting at the folder path is removed so that mkdir can create the
            // directory.
            if (!podcastsFolder.isDirectory) {
                podcastsFolder.delete()
            } else {
                return
            }
        }

        podcastsFolder.mkdir()
    }

    private fun downloadFile(
        file: File,
        srcUrl: String,
        downloadListener: (progress: Int) -> Unit,
        errorListener: ((t: Throwable) -> Unit),
        fireIntent: Boolean
    ) {
        // A fresh progress holder per file keeps the image and audio percent tracking separate.
        val downloadProgress = DownloadProgress()
        // enqueue returns at once, so downloadFile finishes before any bytes arrive; results come
        // through the callback.
        OkHttpClient().newCall(
            Request.Builder().url(srcUrl).build()
        ).enqueue(
            PodcastFileDownloadCallback(
                file, errorListener, downloadListener, downloadProgress, fireIntent, this
            )
        )
    }

    private fun downloadAudio(
        subfolder: File,
        guid: String,
        mp3Url: String,
        downloadListener: (progress: Int) -> Unit,
        errorListener: ((t: Throwable) -> Unit)
    ) {
        val path = "${subfolder.path}/$guid.mp3"
        val file = File(path)
        if (!file.exists())
            try {
                file.createNewFile()
            } catch (ex: IOException) {
                AppLogger.logger.e("Could not create podcast audio file $path", ex)
            }

        // Only audio downloads broadcast the download state change.
        val fireIntent = true
        downloadFile(file, mp3Url, downloadListener, errorListener, fireIntent)
    }

    private fun downloadImage(
        subfolder: File, guid: String, imageUrl: String, errorListener: ((t: Throwable) -> Unit)
    ) {
        // Takes the text after the last dot, lowercased; for example, "cover.JPG" gives "jpg".
        // buildImagePath uses the same rule, so both produce the same file name.
        val format = imageUrl.split(".").last().lowercase()
        val path = "${subfolder.path}/$guid.$format"

        val file = File(path)
        if (!file.exists())
            try {
                file.createNewFile()
            } catch (ex: IOException) {
                AppLogger.logger.e("Could not create podcast image file $path", ex)
            }
        downloadFile(file, imageUrl, ::noOpProgress, errorListener, false)
    }

    private fun noOpProgress(p: Int) {}

    /**
     * Yields null when GatewayService.create returns null, and fetchPodcastData then enqueues
     * nothing.
     */
    private suspend fun fetchPodcastsApiCall() =
        GatewayService.create(
            getRepositoryHelper().getGatewayHeaders()
        )?.getPodcasts(preferences.dataStage)


    private fun buildImagePath(podcastVO: PodcastUiVO): String {
        val format = podcastVO.imageUrl.split(".").last().lowercase()
        return "${podcastsFolder.path}/${podcastVO.guid}/${podcastVO.guid}.$format"
    }

    private fun buildAudioPath(podcastVO: PodcastUiVO): String {
        return "${podcastsFolder.path}/${podcastVO.guid}/${podcastVO.guid}.mp3"
    }

    fun loadPodcastsFromDisk(): ArrayList<PodcastUiVO> {
        ensureFolderExists()
        val gson = Gson()
        val result = ArrayList<PodcastUiVO>()
        podcastsFolder.listFiles()?.forEach {
            // listFiles returns null for entries that are not directories, so stray files in the
            // podcasts folder are skipped.
            val folderFiles = it.listFiles()
            folderFiles?.forEach { podcastDataFile ->
                if (podcastDataFile.name.endsWith("json")) {
                    val inputStreamReader = InputStreamReader(
                        FileInputStream(podcastDataFile), Charsets.UTF_8
                    )
                    val podcastUiVO: PodcastUiVO = inputStreamReader.use { reader ->
                        gson.fromJson(
                            JsonReader(BufferedReader(reader, 8192)),
                            TypeToken.get(PodcastUiVO::class.java)
                        )
                    }
                    val availableVO =
                        podcastSeries.flatMap { it.elements }.firstOrNull { it.guid == podcastUiVO.guid }
                    // Skips episodes whose download is still running, so partial files get no
                    // paths and are not deleted by refreshStoragePaths.
                    val alreadyDownloading = availableVO?.downloadInProgress ?: false
                    if (!alreadyDownloading) {
                        podcastUiVO.imageLocalStoragePath = buildImagePath(podcastUiVO)
                        podcastUiVO.mp3LocalStoragePath = buildAudioPath(podcastUiVO)
                        result.add(podcastUiVO)
                    }
                }
            }
        }
        return result
    }

    fun findPodcast(podcastVO: PodcastUiVO): PodcastUiVO? {
        // Rescans the disk on every call; the returned entry carries the built local paths.
        val allPodcasts = loadPodcastsFromDisk()
        allPodcasts.forEach {
            if (it.guid == podcastVO.guid) {
                return it
            }
        }
        return null
    }

    fun deleteUnknownPodcasts() {
        podcastsFolder.listFiles()?.forEach {
            // The folder name is the last path segment, which downloads set to the episode guid.
            val guid = it.path.split("/").last()
            if (podcastSeries.flatMap { it.elements }.any { it.guid == guid }.not()) {
                deletePodcastData(guid)
            }
        }
    }

    fun deletePodcastData(guid: String) {
        var files = podcastsFolder.listFiles()?.filter {
            it.path.endsWith(guid)
        }
        if (files?.isNotEmpty() == true) {
            AppLogger.logger.d("deleting ${files.size} podcast data directories for $guid")
        } else {
            AppLogger.logger.e("could not delete podcast data for $guid")
        }
        files?.forEach { podcastFileDirectory ->
            podcastFileDirectory.listFiles()?.forEach {
                it.delete()
            }
            podcastFileDirectory.delete()
        }
        // Clears the in-memory paths so callers see the episode as not downloaded.
        podcastSeries.flatMap { it.elements }.filter { it.guid == guid }.forEach { podcast ->
            podcast.imageLocalStoragePath = null
            podcast.mp3LocalStoragePath = null
        }
    }

    fun startDownload(
        podcast: PodcastUiVO,
        downloadListener: (guid: String, progress: Int) -> Unit,
        errorListener: ((t: Throwable) -> Unit)
    ): Boolean {
        // Flags both the passed object and the matching list element, since they may be different
        // instances.
        podcast.downloadInProgress = true
        podcastSeries.flatMap { it.elements }.firstOrNull { it.guid == podcast.guid }
            ?.apply { downloadInProgress = true }

        ensureFolderExists()
        val file = File("${podcastsFolder.path}/${podcast.guid}")
        if (!file.exists())
            file.mkdir()

        // Wraps the caller's listener: it stores progress on the episode and adds the guid. It
        // clears the in-progress flags once progress reaches 100.
        val progressListener = { progress: Int ->
            podcast.downloadProgress = progress
            downloadListener(podcast.guid, progress)

            if (progress > 99) {
                podcast.downloadInProgress = false
                podcastSeries.flatMap { it.elements }
                    .firstOrNull { it.guid == podcast.guid }
                    ?.apply { downloadInProgress = false }
            }
            downloadListener(podcast.guid, progress)
        }

        // Written before the downloads start, so loadPodcastsFromDisk can find the episode's JSON
        // in its folder.
        writePodcastData(podcast, file)

        downloadImage(file, podcast.guid, podcast.imageUrl, errorListener)
        downloadAudio(file, podcast.guid, podcast.mp3Link, progressListener, errorListener)

        AppLogger.logger.d("started downloading podcast and image for podcast guid: ${podcast.guid} to local ${file.absolutePath}")
        // Always returns true; download failures arrive later through errorListener.
        return true
    }

    fun fetchPodcastData() {
        // Cancelling affects only a launch that has not yet enqueued its call; a call already
        // enqueued still reports to its callback.
        fetchJob?.cancel()
        fetchJob = scope.launch {
            fetchPodcastsApiCall()?.enqueue(
                PodcastFetchCallback(this@PodcastRepository2)
            )
        }
    }
}
