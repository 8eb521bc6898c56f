// Stand-in for the consent model of the Sourcepoint consent library (not served here): the
// configuration and the consents the library reports.
package com.sourcepoint.cmplibrary.model.exposed

class SpConfig(val accountId: Int, val propertyId: Int, val propertyName: String)

/**
 * Only gdpr here; the library also reports ccpa.
 */
data class SPConsents(val gdpr: SPGDPRConsent?)

data class SPGDPRConsent(val consent: GDPRConsent)

data class GDPRConsent(
    val uuid: String?,
    val grants: Map<String, GDPRPurposeGrants>,
    val consentStatus: ConsentStatus?
)

data class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean>)

data class ConsentStatus(val consentedAll: Boolean?, val rejectedAny: Boolean?)
