package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * API for our Image Cache.
 */
interface ImageCacheApi {

    /**
     * Determines the cache hit policy
     */
    enum class CacheHitPolicy {
        /**
         * Check all caches before downloading
         */
        ALL,
        /**
         * Check only memory cache
         */
        MEMORY_ONLY,
        /**
         * Check only disk cache
         */
        DISK_ONLY,
        /**
         * No cache is checked
         */
        NONE
    }

    /**
     * An enum for deciding which caches to clear
     */
    enum class CacheType {
        /**
         * Clear all caches
         */
        ALL,
        /**
         * Clear only the memory cache
         */
        MEMORY,
        /**
         * Clear only the disk cache
         */
        DISK
    }

    /**
     * The default cache hit policy.
     */
    var defaultCacheHitPolicy: CacheHitPolicy

    /**
     * Loads an image bitmap asynchronously from the provided url.
     *
     * _The callback should not hold a strong reference to anything you do not want leaked._
     * Consider using [ImageCacheApi.ImageCallback.weak] to allow automatic garbage collection
     * of the callback.
     *
     * @param imageUrl The image URL you want to load
     * @param callback The callback to use when success or failure occurs.
     */
    fun loadImage(
        imageUrl: String,
        callback: ImageCallback
    )

    /**
     * Loads an image bitmap from the provided url, blocking the calling thread.
     *
     * @param imageUrl The image URL you want to load
     * @return [android.graphics.Bitmap] The bitmap of the image
     */
    fun loadImageSync(imageUrl: String): Bitmap?

    /**
     * Clears the cached image(s) specified by parameter.
     *
     * @param type The [CacheType] to clear. It defaults to [CacheType.ALL]
     */
    fun clearCache(type: CacheType = CacheType.ALL)

    /**
     * Fetches information about the current cache
     *
     * @return info
     */
    val cacheInfo: String

    /**
     * Convenience callback for use in [ImageCacheApi.loadImage]
     */
    interface ImageCallback {
        /**
         * Called when the bitmap has been loaded.
         *
         * @param bitmap the bitmap of the specified url
         */
        fun onSuccess(bitmap: Bitmap)

        /**
         * Called when loading the bitmap has failed.
         *
         * @param error the [Exception] causing it to fail.
         */
        fun onError(error: Exception)

        /**
         * Factory for callbacks that do not keep their target alive.
         */
        companion object {

            // Only a WeakReference to target is kept, so a collected target, such as a destroyed
            // Activity, is not leaked by a pending load. If target has been collected when the
            // load finishes, neither block runs and the result is silently dropped. The blocks
            // take target as their receiver, so they can reach it without capturing it; a block
            // that captures target itself would keep it strongly reachable and defeat this.
            // onError defaults to a no-op, so callers may pass only onSuccess.
            fun <T : Any> weak(
                target: T,
                onSuccess: T.(Bitmap) -> Unit,
                onError: T.(Exception) -> Unit = {
                    // a no op callback for errors
                }
            ): ImageCallback = WeakImageCallback(WeakReference(target), onSuccess, onError)
        }
    }
}
