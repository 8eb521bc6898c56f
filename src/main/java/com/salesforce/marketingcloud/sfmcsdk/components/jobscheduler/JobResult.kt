package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

/**
 * Result states for job execution
 */
enum class JobResult {
    SUCCESS,
    RETRY,
    /**
     * CANCELLED is reported by the dispatcher when a job was cancelled before or during its run.
     */
    FAILURE,
    CANCELLED
}
