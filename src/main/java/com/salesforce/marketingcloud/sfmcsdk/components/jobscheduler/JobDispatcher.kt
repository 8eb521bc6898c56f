/*
 * Moves jobs from callers to a scheduler and tracks their runs. dispatch first retries jobs that
 * failed before, then schedules the new one. If scheduling fails, the job joins pendingJobs and
 * one delayed retry is posted on the main thread; each retry pass that fails posts another.
 * Cancellation and execution share flags keyed by "moduleName:jobId". onJobCancelled sets the
 * flag, drops queued copies and marks running copies, while onStartJob checks the flag before
 * running and reports CANCELLED if it was set during the run.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dispatches jobs to the [JobScheduler] and runs started jobs through the supplied [JobRunner].
 * Jobs the scheduler fails to accept are queued and retried until they are scheduled.
 */
class JobDispatcher(
    private val context: Context,
    private val scheduler: JobScheduler,
    private val jobRunner: JobRunner
) {
    companion object {
        /**
         * Delay between retry passes, so retries repeat about once per second until the scheduler
         * accepts every queued job.
         */
        private const val RETRY_DELAY_MS = 1000L
        private const val TAG = "JobDispatcher"

        /**
         * Volatile so the unlocked first read in getSharedInstance sees a fully built instance.
         */
        @Volatile
        private var instance: JobDispatcher? = null

        @JvmStatic
        fun getSharedInstance(context: Context): JobDispatcher =
            instance ?: synchronized(this) {
                // Second null check inside the lock stops two racing threads from each creating an
                // instance.
                instance ?: JobDispatcher(context).also { instance = it }
            }
    }

    /**
     * Jobs the scheduler rejected, in the order they failed; duplicates are kept. Every access
     * synchronizes on this list.
     */
    private val pendingJobs = mutableListOf<JobConfig>()
    /**
     * Keyed by a fresh random UUID per onStartJob call, so two runs of the same job are tracked
     * separately.
     */
    private val runningJobs = ConcurrentHashMap<UUID, JobExecutionContext>()
    /**
     * An entry lasts until dispatchPending, onStartJob or a job's completion consumes it, or until
     * clearCancelledJobs.
     */
    private val cancelledJobs = ConcurrentHashMap<String, AtomicBoolean>()

    /**
     * Main looper, so retry passes run on the main thread.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance lets removeCallbacks cancel an earlier post. If dispatchPending
     * throws, the retry is still rescheduled.
     */
    private val retryPendingRunnable = Runnable {
        try {
            dispatchPending()
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "Failed to dispatch pending jobs. Retrying..." }
            schedulePending()
        }
    }

    /**
     * Stores applicationContext, so the shared instance does not keep the caller's Activity alive.
     */
    constructor(context: Context) : this(
        context = context.applicationContext,
        scheduler = SFMCJobScheduler(),
        jobRunner = JobRunner.DefaultRunner()
    )

    constructor(context: Context, scheduler: JobScheduler) : this(
        context = context.applicationContext,
        scheduler = scheduler,
        jobRunner = JobRunner.DefaultRunner()
    )

    /**
     * Same key as the unique work name in SFMCJobScheduler; module "push" with jobId "sync" gives
     * "push:sync".
     */
    private fun getUniqueJobName(jobConfig: JobConfig): String {
        return "${jobConfig.moduleName}:${jobConfig.jobId}"
    }

    private fun dispatchPending() {
        synchronized(pendingJobs) {
            var failed = false
            // Loops over a copy, because removing from pendingJobs while iterating it would throw
            // ConcurrentModificationException.
            val toDispatch = pendingJobs.toList()
            for (jobConfig in toDispatch) {
                val jobName = getUniqueJobName(jobConfig)
                if (cancelledJobs[jobName]?.get() == true) {
                    SdkLogger.Unified.d(TAG) { "Removing cancelled job from pending queue: $jobConfig" }
                    pendingJobs.remove(jobConfig)
                    cancelledJobs.remove(jobName)
                    continue
                }

                try {
                    // If this throws, the job stays queued and the later jobs in this pass are
                    // still tried.
                    scheduler.schedule(context, jobConfig)
                    pendingJobs.remove(jobConfig)
                    SdkLogger.Unified.d(TAG) { "Successfully dispatched pending job: $jobConfig" }
                } catch (e: Exception) {
                    SdkLogger.Unified.e(TAG) { "Failed to schedule pending job $jobConfig : ${e.message}" }
                    failed = true
                }
            }
            // One retry for the whole pass, not one per failed job.
            if (failed) schedulePending()
        }
    }

    /**
     * Schedule a retry after [RETRY_DELAY_MS] to make sure pending jobs keep trying to be dispatched.
     */
    private fun schedulePending() {
        // Removing before posting leaves at most one retry waiting; three quick failures produce
        // one pass, 1000 ms after the last.
        retryHandler.removeCallbacks(retryPendingRunnable)
        retryHandler.postDelayed(retryPendingRunnable, RETRY_DELAY_MS)
    }

    internal fun clearCancelledJobs() {
        cancelledJobs.clear()
        SdkLogger.Unified.d(TAG) { "Cleared all cancelled job states" }
    }

    /**
     * Attempt to dispatch [jobConfig] to the scheduler. If the scheduler fails, the job is queued
     * for a later retry and null is returned.
     */
    fun dispatch(jobConfig: JobConfig): JobIdentifier? {
        try {
            // Older pending jobs are tried before the new one. An exception from schedule sends
            // jobConfig to the queue, and the method returns null.
            dispatchPending()
            return scheduler.schedule(context, jobConfig)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG) { "Scheduler failed to schedule job $jobConfig : ${e.message}" }
            synchronized(pendingJobs) { pendingJobs.add(jobConfig) }
            schedulePending()
            return null
        }
    }

    /**
     * @return the number of jobs waiting to be dispatched.
     */
    fun getPendingJobCount(): Int = synchronized(pendingJobs) { pendingJobs.size }

    /**
     * @return the number of jobs currently running.
     */
    fun getRunningJobCount(): Int = runningJobs.size

    internal fun onJobCancelled(jobConfig: JobConfig, workId: UUID) {
        SdkLogger.Unified.d(TAG) { "Job cancellation requested: $jobConfig with workId: $workId" }
        val jobName = getUniqueJobName(jobConfig)
        // Set even when the job is neither running nor pending, so a later onStartJob under this
        // name returns CANCELLED without running it.
        cancelledJobs[jobName] = AtomicBoolean(true)

        // Running jobs are only flagged, not stopped. The runner carries on, and its result is
        // swapped for CANCELLED.
        runningJobs.values
            .filter {
                it.jobConfig.moduleName == jobConfig.moduleName && it.jobConfig.jobId == jobConfig.jobId
            }
            .forEach {
                it.isCancelled.set(true)
                SdkLogger.Unified.d(TAG) { "Marked running job as cancelled: ${it.jobConfig}" }
            }

        synchronized(pendingJobs) {
            // Matches on module and id, so every queued copy is removed.
            if (pendingJobs.removeAll { isSameJob(jobConfig, it) }) {
                SdkLogger.Unified.d(TAG) { "Removed cancelled job from pending queue: $jobConfig" }
            }
        }

        SdkLogger.Unified.d(TAG) { "Job cancellation handling completed: $jobConfig" }
    }

    internal fun onStartJob(jobInfo: JobConfig, callback: Consumer<JobResult>) {
        SdkLogger.Unified.d(TAG) { "Starting job execution: $jobInfo" }
        // Registered before the cancellation check, so getRunningJobCount briefly counts a job
        // that is then rejected.
        val runningJobId = UUID.randomUUID()
        val jobContext = JobExecutionContext(jobInfo)
        runningJobs[runningJobId] = jobContext

        val jobName = getUniqueJobName(jobInfo)

        if (cancelledJobs[jobName]?.get() == true) {
            SdkLogger.Unified.w(TAG) { "Job was cancelled before execution: $jobInfo" }
            
            // Clean up before early return
            runningJobs.remove(runningJobId)
            // Consumes the flag, so the next start of the same job runs normally.
            cancelledJobs.remove(jobName)
            
            callback.accept(JobResult.CANCELLED)
            return
        }
        
        // Both completion branches remove the run entry and clear the name's cancel flag,
        // including a flag set while this run was in progress.
        jobRunner.run(jobInfo) { result ->
            if (!jobContext.isCancelled.get()) {
                SdkLogger.Unified.d(TAG) { "Job finished. Job info: $jobInfo, result: $result" }
                callback.accept(result)
            } else {
                SdkLogger.Unified.w(TAG) { "Job result ignored due to cancellation: $jobInfo, result: $result" }
                callback.accept(JobResult.CANCELLED)
            }

            runningJobs.remove(runningJobId)
            cancelledJobs.remove(jobName)
        }
    }

    private fun isSameJob(config: JobConfig, other: JobConfig): Boolean =
        other.moduleName == config.moduleName && other.jobId == config.jobId

    /**
     * Per-run state that onJobCancelled and the runner's completion callback share through
     * isCancelled.
     */
    data class JobExecutionContext(
        val jobConfig: JobConfig,
        val isCancelled: AtomicBoolean = AtomicBoolean(false)
    )
}
