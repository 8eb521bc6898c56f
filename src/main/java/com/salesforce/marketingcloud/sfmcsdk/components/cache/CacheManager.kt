/*
 * Keeps downloaded images in two tiers: an in-memory LruCache of decoded bitmaps and a directory
 * of PNG files under the app cache directory. Both tiers are filled from network downloads made
 * through NetworkManager. Each load uses the CacheHitPolicy that is current when it is called.
 * Under ALL, memory is tried first, then disk, then the network, and a hit in a slower tier is
 * copied into the faster ones. Async loads run on the diskIO executor, hand network work to
 * networkIO and report back through a main-thread Handler, while sync loads block the caller on
 * those same executors. Every cache write is queued on diskIO, and the disk tier is trimmed to a
 * fixed byte budget by deleting the oldest files first.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.Request
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.utils.SdkExecutors
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import org.json.JSONObject

/**
 * With the default arguments, building the manager already tries to create the cache directory
 * through resolveDiskCacheDir; init() checks the directory again and reports a failure if it is
 * still missing.
 */
class CacheManager(
    private val context: Context,
    private val networkManager: NetworkManager,
    private val executors: SdkExecutors = SdkExecutors(),
    private val cacheDirName: String = DEFAULT_CACHE_DIR,
    private val diskCacheDir: File = resolveDiskCacheDir(context, cacheDirName),
) : ImageCacheApi, SFMCSdkComponent {

    /**
     * Read by each load call without the lock, so a new value only affects loads started
     * afterwards.
     */
    private var currentPolicy: ImageCacheApi.CacheHitPolicy = ImageCacheApi.CacheHitPolicy.ALL

    /**
     * Only init and tearDown take this lock; loads, cache writes and clearCache's queued work run
     * without it.
     */
    private val lock = Any()
    /**
     * The byte budget is fixed once, at construction, from calculateMemoryCacheSize; when a put
     * pushes the summed byteCount past it, least-recently-used bitmaps are evicted.
     */
    private val memoryCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(calculateMemoryCacheSize()) {
        // entries are weighed in bytes, matching the byte-based max size
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, checked by enforceDiskCacheLimit after every disk
     * write.
     */
    private val maxDiskCacheBytes: Long = DEFAULT_MAX_DISK_CACHE_BYTES

    override var defaultCacheHitPolicy: ImageCacheApi.CacheHitPolicy
        get() = currentPolicy
        set(policy) {
            currentPolicy = policy
            SdkLogger.Unified.d(TAG) { "Set default cache policy to $policy for '$cacheDirName'" }
        }

    override val cacheInfo: String
        get() {
            val s = "cache info for '$cacheDirName' - implementation not yet complete"
            SdkLogger.Unified.d(TAG) { "getCacheInfo called: $s" }
            return s
        }


    override fun componentName(): String = COMPONENT_NAME

    /**
     * Builds a diagnostic snapshot from live counters, so two calls can differ; if any step
     * throws, a minimal object holding the component name, the error message and a timestamp is
     * returned instead.
     */
    override fun componentState(): JSONObject {
        return try {
            JSONObject().apply {
                put("componentName", COMPONENT_NAME)
                put("cacheDirName", cacheDirName)
                put("defaultCacheHitPolicy", defaultCacheHitPolicy.name)

                val memoryCacheInfo = JSONObject().apply {
                    put("maxSize", memoryCache.maxSize())
                    put("currentSize", memoryCache.size())
                    put("hitCount", memoryCache.hitCount())
                    put("missCount", memoryCache.missCount())
                    put("evictionCount", memoryCache.evictionCount())
                    put("putCount", memoryCache.putCount())
                    put("createCount", memoryCache.createCount())
                    put(
                        "hitRate",
                        if (memoryCache.hitCount() + memoryCache.missCount() > 0) {
                            memoryCache.hitCount().toDouble() / (memoryCache.hitCount() + memoryCache.missCount())
                        } else 0.0
                    )
                }
                put("memoryCache", memoryCacheInfo)

                val diskCacheInfo = JSONObject().apply {
                    put("diskCacheDir", diskCacheDir.absolutePath)
                    put("diskCacheDirExists", diskCacheDir.exists())
                    put("maxDiskCacheBytes", maxDiskCacheBytes)

                    if (diskCacheDir.exists()) {
                        // Uses the same filter as enforceDiskCacheLimit, so in-progress .tmp files
                        // are left out of both the count and the total.
                        val files = diskCacheDir.listFiles { file ->
                            file.isFile && !file.name.endsWith(".tmp")
                        }
                        val fileCount = files?.size ?: 0
                        val totalSize = files?.sumOf { it.length() } ?: 0L

                        put("fileCount", fileCount)
                        put("currentDiskCacheBytes", totalSize)
                        // E.g. 10,485,760 bytes on disk against the 20,971,520-byte limit gives
                        // 0.5.
                        put("diskCacheUtilization",
                            if (maxDiskCacheBytes > 0) totalSize.toDouble() / maxDiskCacheBytes else 0.0
                        )
                    } else {
                        put("fileCount", 0)
                        put("currentDiskCacheBytes", 0)
                        put("diskCacheUtilization", 0.0)
                    }
                }
                put("diskCache", diskCacheInfo)

                val systemInfo = JSONObject().apply {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    put("isLowRamDevice", activityManager.isLowRamDevice)
                    put("memoryClass", activityManager.memoryClass)
                    put("largeMemoryClass", activityManager.largeMemoryClass)
                    // Same large-heap test that calculateMemoryCacheSize uses to pick between
                    // largeMemoryClass and memoryClass.
                    put("hasLargeHeapFlag", (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0)
                }
                put("systemInfo", systemInfo)

                val executorInfo = JSONObject().apply {
                    put("diskIOExecutorShutdown", executors.diskIO.isShutdown)
                    put("diskIOExecutorTerminated", executors.diskIO.isTerminated)
                    put("networkIOExecutorShutdown", executors.networkIO.isShutdown)
                    put("networkIOExecutorTerminated", executors.networkIO.isTerminated)
                }
                put("executorInfo", executorInfo)

                put("timestamp", System.currentTimeMillis())
            }
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "Failed to generate component state" }
            JSONObject().apply {
                put("componentName", COMPONENT_NAME)
                put("error", e.message)
                put("timestamp", System.currentTimeMillis())
            }
        }
    }

    /**
     * Returning from inside synchronized releases the lock. A directory that already exists counts
     * as success, so calling init again is harmless.
     */
    override fun init(): ComponentInitStatus = synchronized(lock) {
        try {
            if (!diskCacheDir.exists()) {
                if (!diskCacheDir.mkdirs()) {
                    SdkLogger.Unified.w(TAG) { "Failed to create cache directory during init: ${diskCacheDir.absolutePath}" }
                    return ComponentInitStatus.Failure(COMPONENT_NAME, "Failed to create cache directory")
                }
            }
            SdkLogger.Unified.d(TAG) { "CacheManager initialized successfully for '$cacheDirName'" }
            ComponentInitStatus.Success(COMPONENT_NAME)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "Failed to initialize CacheManager" }
            ComponentInitStatus.Failure(COMPONENT_NAME, e.message ?: "Unknown initialization error")
        }
    }

    /**
     * Returns at once. Key hashing and every lookup happen on a diskIO thread, and any exception
     * raised there reaches the callback as onError on the main thread.
     */
    override fun loadImage(imageUrl: String, callback: ImageCacheApi.ImageCallback) {
        SdkLogger.Unified.d(TAG) { "loadImage called for URL: $imageUrl with policy: $currentPolicy" }
        executors.diskIO.execute {
            try {
                val key = keyForUrl(imageUrl)
                loadAsyncByPolicy(imageUrl, key, currentPolicy, callback)
            } catch (e: Exception) {
                SdkLogger.Unified.e(TAG, e) { "loadImage failed for $imageUrl" }
                postToMain { callback?.onError(e) }
            }
        }
    }

    /**
     * Any failure, including ExecutionException or InterruptedException from the blocking waits in
     * runBlockingOn, is logged and turned into a null result.
     */
    override fun loadImageSync(imageUrl: String): Bitmap? {
        SdkLogger.Unified.d(TAG) { "loadImageSync called for URL: $imageUrl with policy: $currentPolicy" }
        return try {
            val key = keyForUrl(imageUrl)
            loadSyncByPolicy(imageUrl, key, currentPolicy)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e) { "loadImageSync failed for $imageUrl" }
            null
        }
    }

    /**
     * The clearing is only queued on diskIO, so entries may still be served until that task runs;
     * ALL evicts memory first and then deletes the files.
     */
    override fun clearCache(type: ImageCacheApi.CacheType) {
        SdkLogger.Unified.d(TAG) { "clearCache called with type: $type for '$cacheDirName'" }
        executors.diskIO.execute {
            when (type) {
                ImageCacheApi.CacheType.ALL -> {
                    memoryCache.evictAll()
                    wipeDiskCache()
                }
                ImageCacheApi.CacheType.MEMORY -> memoryCache.evictAll()
                ImageCacheApi.CacheType.DISK -> wipeDiskCache()
            }
        }
    }

    /**
     * The lock is held only while the clear is queued; the actual eviction and deletion happen
     * later on diskIO.
     */
    override fun tearDown() {
        synchronized(lock) {
            try {
                SdkLogger.Unified.d(TAG) { "Tearing down CacheManager for '$cacheDirName'" }
                clearCache()
            } catch (e: Exception) {
                SdkLogger.Unified.e(TAG, e) { "Error during CacheManager tearDown" }
            }
        }
    }

    /**
     * The derived key is used both as the LruCache key and as the file name on disk, so a URL
     * finds its entries in both tiers under one name.
     */
    private fun keyForUrl(url: String): String {
        return with(SFMCExtension) { url.sdkSha256() }
    }

    /**
     * Blocks the calling thread until the task finishes; an exception thrown by the block comes
     * back wrapped in ExecutionException from get().
     */
    private fun <T> runBlockingOn(executor: ExecutorService, block: () -> T): T {
        return executor.submit(Callable(block)).get()
    }

    /**
     * A Throwable from reaching the main looper or posting to it is dropped without logging, so in
     * that case the callback simply never runs.
     */
    private fun postToMain(action: () -> Unit) {
        try {
            val looper = Looper.getMainLooper()
            if (looper != null) {
                Handler(looper).post(action)
            } else {
                SdkLogger.Unified.d("CacheManager"){ "Looper.getMainLooper() failed" }
            }
        } catch (t: Throwable) {
            return
        }
    }

    /**
     * Uses half the per-app heap class, capped at 64 MB and halved again on low-RAM devices. E.g.
     * memoryClass 256 gives 128 MB, capped to 67,108,864 bytes, or 33,554,432 on a low-RAM device;
     * memoryClass 96 gives 50,331,648. The cap keeps the result within Int range.
     */
    private fun calculateMemoryCacheSize(): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClassMb = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            am.largeMemoryClass
        } else {
            am.memoryClass
        }
        val availableForImagesBytes = (memoryClassMb * 1024L * 1024L) / 2L
        val cap64Mb = 64L * 1024L * 1024L
        val chosen = availableForImagesBytes.coerceAtMost(cap64Mb)
        return if (am.isLowRamDevice) (chosen / 2).toInt() else chosen.toInt()
    }

    /**
     * MEMORY_ONLY and DISK_ONLY never touch the network and return null on a miss. NONE always
     * downloads and stores nothing. Under ALL, a disk hit is copied into memory and a downloaded
     * bitmap is written to both tiers.
     */
    private fun loadSyncByPolicy(imageUrl: String, key: String, policy: ImageCacheApi.CacheHitPolicy): Bitmap? {
        // Sync behavior: will perform work on background executors and block caller. It
        // should be called off main thread.
        return when (policy) {
            ImageCacheApi.CacheHitPolicy.MEMORY_ONLY ->
                runBlockingOn(executors.diskIO) { memoryCache.get(key) }
            ImageCacheApi.CacheHitPolicy.DISK_ONLY ->
                runBlockingOn(executors.diskIO) { readBitmapFromDisk(key) }
            ImageCacheApi.CacheHitPolicy.ALL -> {
                var bmp = runBlockingOn(executors.diskIO) { memoryCache.get(key) }
                if (bmp != null) return bmp
                bmp = runBlockingOn(executors.diskIO) { readBitmapFromDisk(key) }
                if (bmp != null) {
                    // updateCache only queues the put on diskIO, so the bitmap may be returned
                    // before it is actually in memory.
                    updateCache(ImageCacheApi.CacheHitPolicy.MEMORY_ONLY, key, bmp)
                    return bmp
                }
                bmp = runBlockingOn(executors.networkIO) { fetchBitmapSync(imageUrl, key) }
                if (bmp != null) {
                    updateCache(ImageCacheApi.CacheHitPolicy.ALL, key, bmp)
                }
                bmp
            }
            ImageCacheApi.CacheHitPolicy.NONE ->
                runBlockingOn(executors.networkIO) { fetchBitmapSync(imageUrl, key) }
        }
    }

    /**
     * Runs on a diskIO thread, which is why memory and disk are read directly here. Only ALL and
     * NONE go on to the network, and every outcome is posted to the main thread.
     */
    private fun loadAsyncByPolicy(
        imageUrl: String,
        key: String,
        policy: ImageCacheApi.CacheHitPolicy,
        callback: ImageCacheApi.ImageCallback?
    ) {
        when (policy) {
            ImageCacheApi.CacheHitPolicy.MEMORY_ONLY -> {
                val bmp = memoryCache.get(key)
                if (bmp != null) {
                    SdkLogger.Unified.d(TAG) { "loadImage success with MEMORY_ONLY policy for $imageUrl" }
                    postToMain { callback?.onSuccess(bmp) }
                } else {
                    // A miss under MEMORY_ONLY or DISK_ONLY is reported as an error instead of
                    // falling through to another tier.
                    postToMain { callback?.onError(Exception("Cache miss with MEMORY_ONLY policy for $imageUrl")) }
                }
            }
            ImageCacheApi.CacheHitPolicy.DISK_ONLY -> {
                val bmp = readBitmapFromDisk(key)
                if (bmp != null) {
                    SdkLogger.Unified.d(TAG) { "loadImage success with DISK_ONLY policy for $imageUrl" }
                    postToMain { callback?.onSuccess(bmp) }
                } else {
                    postToMain { callback?.onError(Exception("Cache miss with DISK_ONLY policy for $imageUrl")) }
                }
            }
            ImageCacheApi.CacheHitPolicy.ALL -> {
                val bmp = memoryCache.get(key)
                if (bmp != null) {
                    SdkLogger.Unified.d(TAG) { "loadImage success from MEMORY cache for $imageUrl" }
                    postToMain { callback?.onSuccess(bmp) }
                    return
                }
                val diskBmp = readBitmapFromDisk(key)
                if (diskBmp != null) {
                    SdkLogger.Unified.d(TAG) { "loadImage success from DISK cache for $imageUrl" }
                    postToMain { callback?.onSuccess(diskBmp) }
                    // Success is posted before the memory copy is queued, so the callback may run
                    // before the bitmap is in memoryCache.
                    updateCache(ImageCacheApi.CacheHitPolicy.MEMORY_ONLY, key, diskBmp)
                    return
                }
                // currentPolicy is read again here rather than the policy argument, so the
                // downloaded bitmap is stored according to whatever default is set at this moment;
                // with ALL unchanged it goes to both tiers.
                fetchFromNetwork(imageUrl, key, currentPolicy, callback)
            }
            ImageCacheApi.CacheHitPolicy.NONE -> {
                fetchFromNetwork(imageUrl, key, currentPolicy, callback)
            }
        }
    }

    /**
     * Returns null, instead of throwing, for a non-successful response, a missing stream, an empty
     * body, bytes BitmapFactory cannot decode, or any exception; the request is named with the
     * cache key.
     */
    private fun fetchBitmapSync(imageUrl: String, key: String): Bitmap? {
        return try {
            val request = Request.Builder()
                .method("GET")
                .url(imageUrl)
                .name(key)
                .build()
            val streamResponse = networkManager.executeSyncStream(request)
            streamResponse.use { response ->
                if (!response.response.isSuccessful) {
                    SdkLogger.Unified.w(TAG) { "Network request failed for $imageUrl: ${response.response.code} - ${response.response.message}" }
                    return@use null
                }
                val stream = response.stream()
                if (stream == null) {
                    return@use null
                }
                // The value of this inner use block, either a bitmap or the early null below,
                // becomes the value of the outer response.use.
                stream.use { input ->
                    val dataBytes = input.readBytes()
                    if (dataBytes.isEmpty()) {
                        SdkLogger.Unified.w(TAG) { "inputStream data empty for $imageUrl" }
                        return@use null
                    }
                    // using bitmapfactory
                    ByteArrayInputStream(dataBytes).use { BitmapFactory.decodeStream(it) }
                }
            }
        } catch (e: Exception) {
            SdkLogger.Unified.w(TAG, e) { "fetchBitmapSync failed for $imageUrl" }
            null
        }
    }

    /**
     * Runs the blocking download on networkIO. Success or error is posted to the main thread
     * before any cache write, and a Throwable is wrapped in an Exception for onError.
     */
    private fun fetchFromNetwork(
        imageUrl: String,
        key: String,
        policyForUpdate: ImageCacheApi.CacheHitPolicy,
        callback: ImageCacheApi.ImageCallback?,
    ) {
        SdkLogger.Unified.d(TAG) { "loadImage attempt from network for $imageUrl" }
        executors.networkIO.execute {
            try {
                val bmp = fetchBitmapSync(imageUrl, key)
                if (bmp != null) {
                    SdkLogger.Unified.d(TAG) { "loadImage attempt from network for $imageUrl successful" }
                    postToMain { callback?.onSuccess(bmp) }
                    // Storing the result is handed back to diskIO, and updateCache queues it on
                    // diskIO once more, so the network thread does no file I/O.
                    executors.diskIO.execute {
                        updateCache(policyForUpdate, key, bmp)
                    }
                } else {
                    postToMain { callback?.onError(Exception("Failed to download/decode bitmap for $imageUrl")) }
                }
            } catch (t: Throwable) {
                postToMain { callback?.onError(Exception(t)) }
            }
        }
    }

    /**
     * Always asynchronous: the caller returns before the bitmap is stored, and a failure is only
     * logged, never reported to the original caller.
     */
    private fun updateCache(policy: ImageCacheApi.CacheHitPolicy, key: String, bitmap: Bitmap) {
        // push to memory/disk as required
        // we'll update the memory AND disk caches to the same policy config
        executors.diskIO.execute {
            try {
                when (policy) {
                    ImageCacheApi.CacheHitPolicy.MEMORY_ONLY -> {
                        memoryCache.put(key, bitmap)
                    }
                    ImageCacheApi.CacheHitPolicy.DISK_ONLY -> {
                        saveBitmapToDisk(key, bitmap)
                    }
                    ImageCacheApi.CacheHitPolicy.ALL -> {
                        memoryCache.put(key, bitmap)
                        saveBitmapToDisk(key, bitmap)
                    }
                    ImageCacheApi.CacheHitPolicy.NONE -> {
                        // no cache do nothing
                    }
                }
                SdkLogger.Unified.d(TAG) { "updateCache for $key with policy $policy completed successfully" }
            } catch (t: Throwable) {
                SdkLogger.Unified.e(TAG, t) { "updateCache failed" }
            }
        }
    }

    /**
     * Returns null when the file is absent; BitmapFactory.decodeFile also returns null for a file
     * it cannot decode, for example a partly written one.
     */
    private fun readBitmapFromDisk(key: String): Bitmap? {
        val file = File(diskCacheDir, key)
        if (!file.exists()) return null
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Writes to key.tmp first and then renames it. Readers look only at the final name, and the
     * .tmp file is skipped by size accounting. Every failure is logged and not rethrown.
     */
    private fun saveBitmapToDisk(key: String, bitmap: Bitmap) {
        try {
            // always stored as PNG
            val format = Bitmap.CompressFormat.PNG
            val file = File(diskCacheDir, key)
            val temp = File(diskCacheDir, key + ".tmp")
            try {
                FileOutputStream(temp).use { fos ->
                    bitmap.compress(format, 100, fos)
                }
            } catch (fe: FileNotFoundException) {
                SdkLogger.Unified.w(TAG) { "Cache directory missing, attempting to recreate: ${diskCacheDir.absolutePath}" }
                diskCacheDir.mkdirs()
                // Retry after recreating directory
                FileOutputStream(temp).use { fos ->
                    bitmap.compress(format, 100, fos)
                }
            }
            // Atomic rename, falling back to writing the target file directly
            val success = temp.renameTo(file)
            // If the rename fails, the bitmap is compressed again straight into the target file
            // and the temp file is removed.
            if (!success) {
                FileOutputStream(file).use { fos -> bitmap.compress(format, 100, fos) }
                temp.delete()
            }
            // Runs after each successful save. The file just written has the newest lastModified,
            // so it is deleted last; it goes only if it alone exceeds the limit.
            enforceDiskCacheLimit()
        } catch (io: Exception) {
            SdkLogger.Unified.e(TAG, io) { "Failed to save bitmap to disk" }
        }
    }

    /**
     * Deletes every regular file, including leftover .tmp files, but keeps the directory and any
     * subdirectories.
     */
    private fun wipeDiskCache() {
        try {
            if (diskCacheDir.exists()) {
                diskCacheDir.listFiles()?.forEach {
                    if (it.isFile) it.delete()
                }
            }
        } catch (t: Throwable) {
            SdkLogger.Unified.e(TAG, t) { "Failed to wipe disk cache" }
        }
    }

    /**
     * Deletes files in order of lastModified, oldest first, until the total fits. E.g. with a 20
     * MB limit and files of 8, 7 and 6 MB from oldest to newest (21 MB), only the 8 MB file is
     * deleted, leaving 13 MB. Reads do not change lastModified, so the order follows write time.
     */
    private fun enforceDiskCacheLimit() {
        try {
            if (!diskCacheDir.exists()) return
            val files = diskCacheDir.listFiles { f -> f.isFile && !f.name.endsWith(".tmp") }
                ?: return
            var used = files.sumOf { it.length() }
            if (used <= maxDiskCacheBytes) return
            // evict oldest (by lastModified) until under limit
            files.sortBy { it.lastModified() }
            var idx = 0
            while (used > maxDiskCacheBytes && idx < files.size) {
                val f = files[idx]
                val len = f.length()
                // A failed delete does not lower the running total; the loop just moves on to the
                // next file.
                if (f.delete()) used -= len
                idx++
            }
        } catch (t: Throwable) {
            SdkLogger.Unified.e(TAG, t) { "Failed to enforce disk cache limit" }
        }
    }

    companion object {
        private const val COMPONENT_NAME = "CacheManager"
        private const val TAG = COMPONENT_NAME

        private const val DEFAULT_CACHE_DIR = "sfmcsdk_images"
        private const val DEFAULT_MAX_DISK_CACHE_BYTES: Long = 20L * 1024L * 1024L

        /**
         * Places the directory under context.cacheDir. A failed mkdirs is only logged and the File
         * is still returned, leaving it to init() to report the failure.
         */
        private fun resolveDiskCacheDir(context: Context, cacheDirName: String): File {
            val cacheInternal = File(context.cacheDir, cacheDirName)
            if (!cacheInternal.exists()) {
                if (!cacheInternal.mkdirs()) {
                    SdkLogger.Unified.w(TAG) { "Failed to create cache directory: ${cacheInternal.absolutePath}" }
                }
            }
            return cacheInternal
        }
    }
}
