/*
 * Converts the network SourcePoint consent settings into the domain model. Account and property
 * fields are copied as they are. Missing numeric pm ids become zero, and missing vendor or purpose
 * lists become empty lists.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.consent.Purpose
import com.prirador.shared.domain.model.consent.Vendor
import com.prirador.shared.network.model.consent.SourcePoint
import com.prirador.shared.domain.model.consent.SourcePoint as SourcePointDomain

class SourcePointMapper : Mapper<SourcePoint, SourcePointDomain> {
    /**
     * Only pmId and accountId are copied without a fallback. Each debug, tablet and PurAbo pm id
     * uses ?: 0, so a field absent in the response reads as 0 in the domain object.
     */
    override fun map(input: SourcePoint): SourcePointDomain = SourcePointDomain(
        accountId = input.accountId,
        pmId = input.pmId,
        pmIdDebug = input.pmIdDebug ?: 0,
        pmIdTablet = input.pmIdTablet ?: 0,
        pmIdTabletDebug = input.pmIdTabletDebug ?: 0,
        propertyName = input.propertyName,
        propertyNameDebug = input.propertyNameDebug,
        propertyId = input.propertyId,
        propertyIdDebug = input.propertyIdDebug,
        pmIdPurAbo = input.pmIdPurAbo ?: 0,
        pmIdPurAboDebug = input.pmIdPurAboDebug ?: 0,
        pmIdPurAboTablet = input.pmIdPurAboTablet ?: 0,
        pmIdPurAboTabletDebug = input.pmIdPurAboTabletDebug ?: 0,
        vendors = input.vendors?.map {
            // Each network vendor becomes a Vendor with the same name and id, in the same order. A
            // null vendors list becomes emptyList().
            Vendor(
                name = it.name,
                id = it.id
            )
        } ?: emptyList(),
        purposes = input.purposes?.map {
            // Purposes are handled like vendors: each one keeps its name and id, and a null list
            // becomes empty.
            Purpose(
                name = it.name,
                id = it.id
            )
        } ?: emptyList()
    )
}
