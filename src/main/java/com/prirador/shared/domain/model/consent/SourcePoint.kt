/*
 * Groups consent settings: the account id, release and debug variants of property names, property
 * ids and pmId values for phone and tablet, and the vendor and purpose lists.
 */
package com.prirador.shared.domain.model.consent

data class SourcePoint(
    val accountId: Int,
    val pmId: Int,
    val pmIdDebug: Int,
    val pmIdTablet: Int,
    val pmIdTabletDebug: Int,
    val propertyName: String,
    val propertyNameDebug: String,
    val propertyId: Int,
    val propertyIdDebug: Int,
    val pmIdPurAbo: Int,
    val pmIdPurAboDebug: Int,
    val pmIdPurAboTablet: Int,
    val pmIdPurAboTabletDebug: Int,
    val vendors: List<Vendor>,
    val purposes: List<Purpose>
)
