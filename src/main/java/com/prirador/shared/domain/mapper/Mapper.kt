/*
 * Defines a one-way conversion contract from an input type to an output type.
 */
package com.prirador.shared.domain.mapper

interface Mapper<Input, Output> {
    fun map(input: Input): Output
}
