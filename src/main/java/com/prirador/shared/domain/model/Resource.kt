package com.prirador.shared.domain.model

/**
 * Generic type that can either be a [Success] or an [Error].
 */
sealed class Resource<D, E : Error> {
    /**
     * Container type for the successful result of some operation.
     * @property value the value representing the successful state.
     */
    data class Success<D, E: com.prirador.shared.domain.model.Error>(val value: D) : Resource<D, E>()

    /**
     * Container type for the error result of some operation.
     * @property error the error object describing the error state.
     */
    data class Error<D, E: com.prirador.shared.domain.model.Error>(val error: E): Resource<D, E>()
}
