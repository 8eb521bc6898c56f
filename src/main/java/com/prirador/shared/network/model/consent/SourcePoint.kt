/*
 * Groups consent settings as one data class whose ids come in default, debug, tablet and PurAbo
 * variants, with the debug and tablet ones mostly nullable.
 */
package com.prirador.shared.network.model.consent

import com.google.gson.annotations.JsonAdapter
import com.prirador.shared.network.FlexibleIntDeserializer

/**
 * Only pmId has a field-level adapter, FlexibleIntDeserializer; every other Int here uses none.
 */
data class SourcePoint(
    val accountId: Int,
    @JsonAdapter(FlexibleIntDeserializer::class)
    val pmId: Int,
    val pmIdDebug: Int?,
    val pmIdTablet: Int?,
    val pmIdTabletDebug: Int?,
    val propertyName: String,
    val propertyNameDebug: String,
    val propertyId: Int,
    val propertyIdDebug: Int,
    val pmIdPurAbo: Int?,
    val pmIdPurAboDebug: Int?,
    val pmIdPurAboTablet: Int?,
    val pmIdPurAboTabletDebug: Int?,
    val vendors: List<Vendor>?,
    val purposes: List<Purpose>?
)
