/*
 * Pairs a current version code with a minimum version code.
 */
package com.prirador.shared.network.model.meta

data class VersionInfo(
    val currentVersionCode: Int,
    val minVersionCode: Int
)
