package de.jaltetor.one.data.models.meta

/**
 * The consent message settings stored for the consent library: propertyId holds the privacy
 * manager id, propertyIdFrm the id of the property itself.
 */
data class SourcePointVO(
    val accountId: Int,
    val propertyId: String,
    val propertyName: String,
    val propertyNameDebug: String,
    val propertyIdFrm: Int,
    val propertyIdFrmDebug: Int
)
