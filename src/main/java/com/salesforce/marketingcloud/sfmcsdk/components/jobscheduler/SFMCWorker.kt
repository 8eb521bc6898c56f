package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Worker implementation that delegates job execution to the JobDispatcher system.
 *
 * This worker serves as a bridge between WorkManager's background execution API
 * and the SDK's own job dispatcher.
 *
 * Cancellation Behavior:
 * The worker tracks the current job configuration and notifies JobDispatcher when
 * WorkManager stops the work, only for jobs marked as [JobConfig.isCancellable()].
 * Non-cancellable jobs are not notified and continue execution after the work is stopped.
 *
 * @param context The application context
 * @param parameters Worker parameters from WorkManager
 */
internal class SFMCWorker(
    private val context: Context,
    parameters: WorkerParameters
) : ListenableWorker(context, parameters) {

    /**
     * Atomic flag to track if the worker has been stopped/cancelled
     */
    private val isStopped = AtomicBoolean(false)

    /**
     * Tracks the current job configuration to enable proper cancellation
     */
    private var currentJobConfig: JobConfig? = null

    /**
     * Sets the stop flag before anything else, so a result callback that arrives after this point
     * completes the future as failure rather than with the job's result.
     */
    override fun onStopped() {
        super.onStopped()
        isStopped.set(true)

        // Takes a local copy because startWork may assign currentJobConfig on another thread; the
        // copy stays stable for the check and the notification.
        val stoppedJobConfig = currentJobConfig
        val jobId = id
        SdkLogger.Unified.d(TAG) { "Worker stopped/cancelled for job: $stoppedJobConfig with workId: $jobId" }

        // Notify JobDispatcher of cancellation for the current job
        stoppedJobConfig?.let { jobConfig ->
            if (jobConfig.isCancellable()) {
                SdkLogger.Unified.d(TAG) { "Notifying JobDispatcher of job cancellation: $jobConfig" }
                // Only cancellable jobs reach the dispatcher; for the rest, the dispatcher keeps
                // running the job even though WorkManager has stopped the work.
                JobDispatcher.getSharedInstance(context).onJobCancelled(jobConfig, jobId)
            } else {
                SdkLogger.Unified.w(TAG) { "Job marked as non-cancellable, continuing execution: $jobConfig" }
            }
        }

        // Cleared so that a later stop on this worker has no job to notify about.
        currentJobConfig = null
        SdkLogger.Unified.d(TAG) { "Worker cleanup completed for workId: $jobId" }
    }

    /**
     * The future completes only once: through the early stop check or through the dispatcher
     * callback, which sets exactly one Result.
     */
    override fun startWork(): ListenableFuture<Result> {
        // Extract job configuration from input data
        return CallbackToFutureAdapter.getFuture { completer ->
            val jobConfig = JobConfig.fromData(inputData)

            // Store the current job configuration for cancellation handling
            currentJobConfig = jobConfig

            // The WorkManager id is used both in the debugging tag and in the cancellation call
            // made from onStopped.
            val jobId = id
            SdkLogger.Unified.d(TAG) { "Starting job: $jobConfig with workId: $jobId" }

            // Check if we've been stopped before we even started
            if (isStopped.get()) {
                // Stopped before dispatch, so the dispatcher is never asked to start this job.
                SdkLogger.Unified.w(TAG) { "Job cancelled before execution: $jobConfig" }
                completer.set(Result.failure())
                return@getFuture null
            }

            // Delegate to JobDispatcher
            val dispatcher = JobDispatcher.getSharedInstance(context)
            // The callback may run after onStopped; the flag check inside it decides whether the
            // job's result is used.
            dispatcher.onStartJob(jobConfig) { jobResult ->
                // Double-check we haven't been stopped during execution
                if (isStopped.get()) {
                    // Any result, even SUCCESS, becomes a failure once the worker has been
                    // stopped.
                    SdkLogger.Unified.w(TAG) { "Job result ignored due to cancellation: $jobConfig with result: $jobResult" }
                    completer.set(Result.failure())
                    return@onStartJob
                }

                SdkLogger.Unified.d(TAG) { "Job completed: $jobConfig with result: $jobResult" }

                // Map JobResult to WorkManager Result
                when (jobResult) {
                    JobResult.SUCCESS -> completer.set(Result.success())
                    // A CANCELLED job reports failure, so WorkManager does not retry it; only
                    // RETRY asks for a retry.
                    JobResult.FAILURE, JobResult.CANCELLED -> completer.set(Result.failure())
                    JobResult.RETRY -> completer.set(Result.retry())
                }
            }

            // Return tag for debugging purposes
            "$TAG-$jobId"
        }
    }

    companion object {
        const val TAG = "SFMCWorker"
    }
}
