/*
 * Snapshot of gateway status and Ownfig secrets loading that the view model replaces through copy,
 * never mutating fields.
 */
package com.prirador.shared.presentation

import com.prirador.shared.domain.model.meta.GatewayStatus
import com.prirador.shared.domain.model.meta.OwnfigSecrets

data class MetaState(
    val gatewayStatus: GatewayStatus? = null,
    val ownfigSecrets: OwnfigSecrets? = null,
    val isLoadingOwnfig: Boolean = false,
    val ownfigError: String? = null
)
