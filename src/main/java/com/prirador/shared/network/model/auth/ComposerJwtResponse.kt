/*
 * Holds the JWT string parsed from the composer JWT endpoint.
 */
package com.prirador.shared.network.model.auth

data class ComposerJwtResponse(val jwt: String)
