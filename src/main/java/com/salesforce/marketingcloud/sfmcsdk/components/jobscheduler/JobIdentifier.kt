package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import android.content.Context
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture

/**
 * Represents a scheduled job in the SFMC SDK.
 * This acts as a unified identifier for work across different scheduling systems.
 */
data class JobIdentifier(
    /**
     * The unique work name used by the scheduling system (e.g., WorkManager)
     */
    val uniqueWorkName: String,

    /**
     * The module that created this job
     */
    val moduleName: String,

    /**
     * The job's unique identifier within its module
     */
    val jobId: String?,
) {
    /**
     * Cancels the job using the appropriate scheduler.
     */
    fun cancel(context: Context): Operation {
        // Cancels by unique name, so every work item queued under this name is cancelled, not one
        // request.
        return WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
    }

    /**
     * Gets the current status of the job.
     */
    fun getStatus(context: Context): ListenableFuture<List<WorkInfo>> {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName)
    }

    /**
     * Checks if the job is currently running.
     */
    fun isRunning(context: Context): Boolean {
        return try {
            // get() blocks until WorkManager answers, so this should not be called on the main
            // thread.
            val infos = getStatus(context).get()
            infos.any { workInfo ->
                workInfo.state == WorkInfo.State.RUNNING
            }
        } catch (e: Exception) {
            // Any failure to read the status is reported as not running rather than thrown.
            false
        }
    }

    /**
     * Checks if the job is enqueued.
     */
    fun isEnqueued(context: Context): Boolean {
        return try {
            val infos = getStatus(context).get()
            infos.any { workInfo ->
                workInfo.state == WorkInfo.State.ENQUEUED
            }
        } catch (e: Exception) {
            // Any failure to read the status is reported as not enqueued rather than thrown.
            false
        }
    }

    override fun toString(): String {
        return "JobIdentifier(module=$moduleName, jobId=$jobId, workName=$uniqueWorkName)"
    }
}
