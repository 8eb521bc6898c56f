package com.salesforce.marketingcloud.sfmcsdk.components.identity

/**
 * Record representing Identity data in storage.
 */
internal data class IdentityRecord(
    val profileId: String? = null,
    val partyIdentificationName: String? = null,
    val partyIdentificationNumber: String? = null,
    val partyIdentificationType: String? = null,
    val attributes: Map<String, String?> = emptyMap()
)
