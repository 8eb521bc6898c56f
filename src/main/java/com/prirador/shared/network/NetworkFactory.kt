package com.prirador.shared.network

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory for creating Retrofit clients with OkHttp configuration.
 *
 * Supports dynamic base URLs - when [NetworkConfig.baseUrl] returns a different URL,
 * the Retrofit instance is recreated.
 *
 * @param networkingConfig Configuration containing baseUrl, optional authenticator and interceptors
 */
class NetworkFactory(
    private val networkingConfig: NetworkConfig,
) {
    /**
     * A single OkHttpClient is shared across every Retrofit instance, so connections and
     * interceptors survive a base URL change.
     */
    private val okHttpClient: OkHttpClient = createOkHttpClient(networkingConfig)

    /**
     * Read without the lock on the fast path, so it must be volatile to be seen across threads.
     */
    @Volatile
    private var retrofit: Retrofit? = null

    @Volatile
    private var currentBaseUrl: String? = null
    private val mutex = Mutex()

    private fun createOkHttpClient(networkingConfig: NetworkConfig): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // The authenticator is installed only when the config provides one.
            networkingConfig.authenticator?.let { authenticator(it) }
            networkingConfig.interceptors.forEach { addInterceptor(it) }
        }.build()
    }

    private fun createRetrofit(
        baseUrl: String,
        okHttpClient: OkHttpClient,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Creates an API service instance of the specified type.
     *
     * @return Retrofit service implementation
     */
    inline fun <reified T> createApi(): T {
        // runBlocking blocks the calling thread whenever a Retrofit instance has to be built or
        // rebuilt.
        return runBlocking {
            getRetrofit()
        }.create(T::class.java)
    }

    /**
     * Returns the Retrofit instance, recreating it if the base URL has changed.
     */
    suspend fun getRetrofit(): Retrofit {
        // Early return if Retrofit exists and URL hasn't changed
        retrofit?.let { existing ->
            if (networkingConfig.baseUrl() == currentBaseUrl) return existing
        }

        // Use mutex for thread-safe Retrofit creation
        mutex.withLock {
            // Double-check inside lock
            val urlNow = networkingConfig.baseUrl()
            // The URL is checked again under the lock, so that several callers who saw a stale URL
            // build only one new instance.
            return retrofit.takeIf { urlNow == currentBaseUrl } ?: createRetrofit(urlNow, okHttpClient).also {
                // The URL is stored before the instance; a lock-free reader can briefly pair the
                // new URL with the old instance.
                currentBaseUrl = urlNow
                retrofit = it
            }
        }
    }
}
