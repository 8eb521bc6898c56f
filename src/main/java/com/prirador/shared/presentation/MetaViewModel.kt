/*
 * Exposes one MetaState flow for the UI, filled by coroutines launched on the injected dispatcher.
 * checkGatewayState collects the repository's gateway-status flow and stores each successful
 * value. fetchOwnfigSecrets marks loading, then collects the secrets flow and stores either the
 * secrets or the error's name, clearing the loading flag either way. All writes go through update,
 * so the fields one call changes are applied to the latest state and do not undo the other call's
 * fields.
 */
package com.prirador.shared.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.meta.GatewayStatus
import com.prirador.shared.domain.model.meta.OwnfigSecrets
import com.prirador.shared.domain.repository.MetaRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MetaViewModel(
    private val metaRepository: MetaRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    private val _metaState = MutableStateFlow(MetaState())
    val metaState = _metaState.asStateFlow()

    /**
     * An Error result changes nothing, so gatewayStatus keeps its previous value, or null if none
     * arrived.
     */
    fun checkGatewayState() = viewModelScope.launch(dispatcher) {
        metaRepository.getGatewayStatus().collect { result ->
            when (result) {
                is Resource.Success<GatewayStatus, GatewayError> -> {
                    _metaState.update { it.copy(gatewayStatus = result.value) }
                }

                is Resource.Error<GatewayStatus, GatewayError> -> {}
            }
        }
    }

    fun fetchOwnfigSecrets(packageName: String) = viewModelScope.launch(dispatcher) {
        // Clears the earlier error first, so a retry does not show a stale message while loading.
        _metaState.update { it.copy(isLoadingOwnfig = true, ownfigError = null) }
        metaRepository.getOwnfigSecrets(packageName).collect { result ->
            when (result) {
                is Resource.Success<OwnfigSecrets, GatewayError> -> {
                    _metaState.update { it.copy(ownfigSecrets = result.value, isLoadingOwnfig = false, ownfigError = null) }
                }
                is Resource.Error<OwnfigSecrets, GatewayError> -> {
                    _metaState.update { it.copy(isLoadingOwnfig = false, ownfigError = result.error.name) }
                }
            }
        }
    }

}
