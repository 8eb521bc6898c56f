/*
 * Name-and-id pair that SourcePoint carries in its optional vendors list.
 */
package com.prirador.shared.network.model.consent

data class Vendor(
    val name: String,
    val id: String
)
