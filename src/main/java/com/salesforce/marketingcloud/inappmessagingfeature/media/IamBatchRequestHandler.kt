package com.salesforce.marketingcloud.inappmessagingfeature.media

/**
 * An interface for handling batch image requests.
 */
interface IamBatchRequestHandler {

    /**
     * Called once per batch with whether every item succeeded.
     */
    interface BatchCallback {
        fun onBatchFinished(successful: Boolean)
    }

    /**
     * Fetches a batch of images from the provided URLs.
     *
     * @param callback The callback to be invoked upon completion of the batch operation.
     * @param prefetch Whether this is a prefetch request.
     */
    fun fetch(callback: BatchCallback, prefetch: Boolean)

    /**
     * Cancels any in-progress image loading requests.
     */
    fun cancel()

    /**
     * Fetches a batch of images synchronously. This will block the current thread until all
     * images have been loaded.
     *
     * @return `true` if all images were loaded successfully, `false` otherwise.
     */
    fun fetchSync(): Boolean
}
