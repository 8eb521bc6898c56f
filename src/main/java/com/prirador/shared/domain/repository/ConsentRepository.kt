/*
 * Exposes the SourcePoint properties as a Flow property rather than a method, yielding a Resource
 * with GatewayError on failure.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.consent.SourcePoint
import com.prirador.shared.domain.model.meta.GatewayError
import kotlinx.coroutines.flow.Flow

interface ConsentRepository {
    val sourcePointProperties: Flow<Resource<SourcePoint, GatewayError>>
}
