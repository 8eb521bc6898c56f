/*
 * Immutable wrapper around a single access token string.
 */
package com.prirador.shared.network.model.meta

@Suppress("PropertyName")
data class OwnfigToken(
    public val accessToken: String
)
