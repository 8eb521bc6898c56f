/*
 * Supplies a composer JWT for the signed-in account, fetching it from the API and keeping the last
 * successful token in memory. Both getJwt and prefetchIfAuthenticated first require a non-blank
 * stored account id and then go through refresh, which is the only place that fills the cache;
 * clearCache empties it.
 */
package com.prirador.shared.data.repository

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.network.api.ComposerApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ComposerRepositoryImpl(
    private val composerApi: ComposerApi,
    private val preferencesDataSource: PreferencesDataSource,
) : ComposerRepository {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var cachedJwt: String? = null

    override suspend fun getJwt(): String? {
        val accountId = authenticatedAccountId() ?: return null
        // With an empty cache, at start or after clearCache, every call goes to the network until
        // a fetch succeeds.
        return cachedJwt ?: refresh(accountId)
    }

    override fun prefetchIfAuthenticated() {
        val accountId = authenticatedAccountId() ?: return
        // Runs without waiting on the IO scope, so the caller returns at once and a later getJwt
        // may find the token already cached.
        scope.launch { refresh(accountId) }
    }

    override fun clearCache() {
        cachedJwt = null
    }

    private fun authenticatedAccountId(): String? = preferencesDataSource.getAccountId()?.takeIf { it.isNotBlank() }

    /**
     * A failed fetch yields null and leaves any earlier cached token untouched, while cancellation
     * is rethrown so the calling coroutine still stops.
     */
    private suspend fun refresh(accountId: String): String? = try {
        composerApi.getComposerJwt(mapOf("accountId" to accountId)).jwt.also { cachedJwt = it }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }
}
