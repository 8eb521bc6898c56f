/*
 * Declares access to a nullable JWT, a cache reset and a prefetch hook.
 */
package com.prirador.shared.domain.repository

interface ComposerRepository {
    suspend fun getJwt(): String?

    fun clearCache()

    fun prefetchIfAuthenticated()
}
