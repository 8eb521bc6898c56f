package com.prirador.shared.domain.model

/**
 * Generic interface for error objects.
 */
interface Error
