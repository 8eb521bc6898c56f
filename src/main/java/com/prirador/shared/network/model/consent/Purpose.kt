/*
 * Name-and-id pair that SourcePoint carries in its optional purposes list.
 */
package com.prirador.shared.network.model.consent

data class Purpose(
    val name: String,
    val id: String
)
