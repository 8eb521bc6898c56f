/*
 * Turns a JobConfig into a one-time WorkManager request for SFMCWorker, with exponential backoff
 * and a connected-network constraint. It enqueues the request as unique work named
 * "moduleName:jobId", the key that JobDispatcher and JobIdentifier also use. The integer
 * conflictStrategy chooses how an existing job of that name is treated. Any failure is rethrown as
 * a wrapped Exception, which JobDispatcher catches and then queues the job for retry.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Default implementation of [JobScheduler] backed by Android WorkManager.
 */
class SFMCJobScheduler : JobScheduler {

    override fun schedule(
        context: Context,
        jobConfig: JobConfig
    ): JobIdentifier = try {
        val workRequest = createWorkRequest(jobConfig)
        val existingWorkPolicy = convertConflict(jobConfig.conflictStrategy)
        // Must stay in step with JobDispatcher.getUniqueJobName, or cancellation flags and
        // cancelUniqueWork would miss this work.
        val uniqueWorkName = "${jobConfig.moduleName}:${jobConfig.jobId}"

        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorkName,
            existingWorkPolicy,
            workRequest
        )

        JobIdentifier(
            uniqueWorkName = uniqueWorkName,
            moduleName = jobConfig.moduleName,
            jobId = jobConfig.jobId
        )
    } catch (e: Exception) {
        // Wrapping keeps the cause while giving callers one exception type to catch.
        throw Exception("Failed to schedule job", e)
    }

    /**
     * 0 replaces existing work, 1 chains after it, and 2 keeps the existing work and drops the new
     * request; any other value, such as -1 or 5, also keeps the existing work.
     */
    private fun convertConflict(conflictStrategy: Int) : ExistingWorkPolicy {
        return when(conflictStrategy) {
            0 -> ExistingWorkPolicy.REPLACE
            1 -> ExistingWorkPolicy.APPEND_OR_REPLACE
            2 -> ExistingWorkPolicy.KEEP
             else -> ExistingWorkPolicy.KEEP
        }
    }

    private fun createWorkRequest(jobInfo: JobConfig): OneTimeWorkRequest {
        // Serialized config lets the worker rebuild the JobConfig when it runs.
        val inputData: Data = JobConfig.toData(jobInfo)
        return OneTimeWorkRequestBuilder<SFMCWorker>()
            .addTag("SFMCJobScheduler")
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, jobInfo.initialBackOff, TimeUnit.MILLISECONDS)
            .setConstraints(createConstraints())
            .build()
    }

    /**
     * Work waits in the queue until a network connection is available.
     */
    private fun createConstraints(): Constraints {
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
