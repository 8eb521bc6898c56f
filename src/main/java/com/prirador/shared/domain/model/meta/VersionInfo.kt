package com.prirador.shared.domain.model.meta

/**
 * Current and minimum supported version codes.
 */
data class VersionInfo(
    val currentVersionCode: Int,
    val minVersionCode: Int,
)
