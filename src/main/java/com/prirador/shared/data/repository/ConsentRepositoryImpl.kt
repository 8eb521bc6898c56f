/*
 * Exposes the SourcePoint consent properties as a cold flow that emits one Resource per
 * collection. Each collector triggers a fresh API call, and the response is mapped to the domain
 * model. Any failure becomes a single Error emission instead of a thrown exception, and the work
 * runs on the IO dispatcher.
 */
package com.prirador.shared.data.repository

import com.prirador.shared.data.mapper.SourcePointMapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.consent.SourcePoint
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.repository.ConsentRepository
import com.prirador.shared.network.api.ConsentApi
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConsentRepositoryImpl(
    private val consentApi: ConsentApi,
    private val sourcePointMapper: SourcePointMapper
) : ConsentRepository {

    override val sourcePointProperties: Flow<Resource<SourcePoint, GatewayError>> = flow<Resource<SourcePoint, GatewayError>> {
        val responseDto = consentApi.getSourcePointProperties()
        val domainModel = sourcePointMapper.map(responseDto)
        emit(Resource.Success(domainModel))
    }.catch { e ->
        // I/O failures map to NETWORK, anything else to UNKNOWN
        val errorType = if (e is IOException) GatewayError.NETWORK else GatewayError.UNKNOWN
        // Nothing is emitted before the API call and mapping succeed, so a collector sees either
        // Success or Error, never both.
        emit(Resource.Error(errorType))
    }.flowOn(Dispatchers.IO)
}
