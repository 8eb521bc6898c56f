package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.graphics.Bitmap

import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi

/**
 * Handles batch image loading for a list of URLs.
 *
 * Each URL in the provided list is requested from the image cache. The callback's
 * `onBatchFinished` method is invoked with a success flag (`true` if all images
 * loaded successfully, `false` if any failed) when all URLs have been attempted.
 *
 * @property imageCacheApi The API for loading images.
 * @property urls The list of image URLs to be fetched.
 */
class BatchImageHandler(
    private val imageCacheApi: ImageCacheApi,
    private val urls: List<String>,
) : IamBatchRequestHandler {

    /**
     * An empty list reports success at once without touching the cache.
     */
    override fun fetch(callback: IamBatchRequestHandler.BatchCallback, prefetch: Boolean) {
        if (urls.isEmpty()) {
            callback.onBatchFinished(true)
            return
        }

        // Completion is counted rather than awaited, so the callback fires from whichever load
        // callback finishes last, on that thread.
        val batchProgressTracker = BatchProgressTracker(urls.size, callback)
        urls.forEach { url ->
            imageCacheApi.loadImage(url, object : ImageCacheApi.ImageCallback {
                override fun onSuccess(image: Bitmap) {
                    batchProgressTracker.recordSuccess()
                }

                override fun onError(error: Exception) {
                    batchProgressTracker.recordFailure()
                }
            })
        }
    }

    override fun cancel() {
        //do nothing 
    }

    /**
     * Loads one URL after another and keeps going after a failure, so every image is attempted.
     */
    override fun fetchSync(): Boolean {
        if (urls.isEmpty()) {
            return true
        }
        var allSuccessful = true
        urls.forEach { url ->
            if (imageCacheApi.loadImageSync(url) == null) {
                allSuccessful = false
            }
        }
        return allSuccessful
    }

    /**
     * A helper class to track the progress and results of a batch image loading operation.
     *
     * Its recording methods are synchronized, and the `BatchCallback` is invoked
     * only once after all images in the batch have been processed.
     *
     * @param totalCount The total number of images to be loaded in the batch.
     * @param callback The callback to be invoked upon completion of the entire batch.
     */
    class BatchProgressTracker(
        private val totalCount: Int,
        private var callback: IamBatchRequestHandler.BatchCallback?,
    ) {
        private var successCount = 0
        private var failureCount = 0

        /**
         * Load callbacks may arrive on several threads, so counting and the completion check share
         * one lock.
         */
        @Synchronized
        fun recordSuccess() {
            successCount++
            checkCompletion()
        }

        @Synchronized
        fun recordFailure() {
            failureCount++
            checkCompletion()
        }

        private fun checkCompletion() {
            // Fires only when every URL has reported; a URL that never calls back leaves the batch
            // unfinished.
            if (successCount + failureCount == totalCount) {
                callback?.onBatchFinished(failureCount == 0)
                // Nullify the callback to prevent any potential duplicate calls.
                callback = null
            }
        }
    }
}
