/*
 * Declares gateway metadata lookups, each a Flow of Resource with GatewayError, plus a synchronous
 * stage query.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.StagingLevel
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.meta.GatewayStatus
import com.prirador.shared.domain.model.meta.OwnfigSecrets
import com.prirador.shared.domain.model.meta.VersionInfo
import kotlinx.coroutines.flow.Flow

interface MetaRepository {
    fun getGatewayStatus(): Flow<Resource<GatewayStatus, GatewayError>>
    fun getSalesforceId(): Flow<Resource<String, GatewayError>>
    /**
     * Keyed by packageName, unlike the other lookups.
     */
    fun getOwnfigSecrets(packageName: String): Flow<Resource<OwnfigSecrets, GatewayError>>
    /**
     * dataStage is passed as a String, while getStage returns a StagingLevel.
     */
    fun getVersionInfo(dataStage: String): Flow<Resource<VersionInfo, GatewayError>>
    /**
     * Returns StagingLevel directly without Flow or Resource, so it cannot report a GatewayError.
     */
    fun getStage(): StagingLevel
}
