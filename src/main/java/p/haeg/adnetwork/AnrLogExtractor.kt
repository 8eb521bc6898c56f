/*
 * Finds the newest ANR this app recorded in the system's process exit history that has not been
 * reported yet, and passes the main thread's stack to a callback. scheduleAnrCheck queries
 * ActivityManager on a coroutine, picks the newest ANR newer than the stored timestamp and hands
 * it to readAnrTrace. readAnrTrace cuts the main thread block out of the full trace dump. On
 * success it sets the shared anrHandled flag and stores the exit timestamp, so neither this
 * process nor a later one reports that ANR again.
 */
package p.haeg.adnetwork

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors

object AnrLogExtractor {

    /**
     * Shared by both entry points: once a successful extraction sets it, scheduleAnrCheck returns
     * at once and readAnrTrace skips reading for the rest of the process.
     */
    private val anrHandled = AtomicBoolean(false)
    fun readAnrTrace(
        applicationExitInfo: ApplicationExitInfo,
        anrLogExtractorCallback: (anrTrace: String, source: String) -> Unit,
    ) {
        try {
            if (!anrHandled.get()) {
                // traceInputStream is null when the system kept no trace for this exit, and then
                // nothing is reported; the nested use blocks close reader, wrapper and stream in
                // turn.
                applicationExitInfo.traceInputStream?.use { `is` ->
                    InputStreamReader(`is`).use { isr ->
                        BufferedReader(isr).use { reader ->
                            val anrTraceTotal =
                                reader.lines().collect(Collectors.joining("\n"))

                            // Example: the lines '"main" prio=5', '  at a.b()', '  at c.d()', ''
                            // and '"Signal" ...' give an end line of '  at c.d()'. The cut keeps
                            // everything before the first occurrence of that line, which is the
                            // header and '  at a.b()', and then 'ProcessId = <pid>' is appended.
                            try {
                                val mainThreadTrace = anrTraceTotal
                                    .split("\n")
                                    .first { it.contains("\"main\"") }

                                val mainThreadTraceStart =
                                    anrTraceTotal.substring(anrTraceTotal.indexOf(mainThreadTrace))

                                val mainThreadTraceLines = mainThreadTraceStart.split("\n")

                                // The line right before the first blank line; Unit when there is no blank line
                                val mainThreadTraceEnd = run {
                                    mainThreadTraceLines.forEachIndexed { index, line ->
                                        if (line.isEmpty()) {
                                            // The first line is the main header and is never
                                            // empty, so index is at least 1 here.
                                            return@run mainThreadTraceLines[index - 1]
                                        }
                                    }
                                }

                                // With no blank line the run block yields Unit and this cast
                                // throws, which sends control to the fallback below.
                                val mainThreadTraceStartEnd = mainThreadTraceStart.substring(
                                    0, mainThreadTraceStart.indexOf(mainThreadTraceEnd as String)
                                )

                                val anrTrace =
                                    "${mainThreadTraceStartEnd}ProcessId = ${applicationExitInfo.pid}\n"

                                anrLogExtractorCallback(anrTrace, "ANR")
                                anrHandled.set(true)
                                SdkStorage.getInstance().putLong("anr_last_timestamp", applicationExitInfo.timestamp)
                            } catch (e: Exception) {
                                // A missing "main" line or a missing blank line lands here; the
                                // whole dump is sent instead, while the flag and the stored
                                // timestamp stay unchanged.
                                anrLogExtractorCallback(anrTraceTotal, "ANR_TRACE_TOTAL")
                                ErrorLogger.logError(e)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            ErrorLogger.logError(e)
        }
    }

    fun scheduleAnrCheck(
        context: Context,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: (anrTrace: String, source: String) -> Unit
    ) {
        // Resolves the ActivityManager system service from the context and delegates.
        scheduleAnrCheck(
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager,
            taskDispatcher,
            anrLogExtractorCallback
        )
    }

    fun scheduleAnrCheck(
        activityService: ActivityManager,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: (anrTrace: String, source: String) -> Unit
    ) {
        if (anrHandled.get()) {
            return
        }

        // Runs on the given dispatcher in the app scope under a 60 second timeout, and its null
        // result is discarded.
        AppScopeProvider.defaultScope.launch(taskDispatcher) {
            withTimeoutOrNull(60000L) {
                try {
                    // Null package, pid 0 and max 0 request all recorded exits for this app; only
                    // the newest ANR entry after the last one reported (in this or an earlier process) is read.
                    val lastReported = SdkStorage.getInstance().getLong("anr_last_timestamp", 0L)
                    activityService
                        .getHistoricalProcessExitReasons(null, 0, 0)
                        .first { it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastReported }
                        .let { applicationExitInfo ->
                            readAnrTrace(applicationExitInfo, anrLogExtractorCallback)
                        }

                } catch (e: NoSuchElementException) {
                    // No ANR among the recorded exit reasons
                }
            }
        }
    }
}
