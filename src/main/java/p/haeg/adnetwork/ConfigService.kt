package p.haeg.adnetwork

/**
 * A config the sync loop (ConfigCoroutineSynchronizer) keeps up to date: each round it loads the
 * enabled ones, tells each when its task is done, and resets their buffers before the callback.
 */
internal interface ConfigService {
    suspend fun loadConfig(callback: ConfigCallback): SyncStatus

    fun isEnabled(): Boolean

    /**
     * In milliseconds.
     */
    fun getUpdateIntervalMillis(): Long

    fun onTaskCompleted()

    fun resetConfigBuffer()
}
