package com.prirador.shared.domain.model

/**
 * Access levels are distinct integers from 0 (none) to 3 (premium).
 */
private const val ACCESS_LEVEL_NONE = 0
private const val ACCESS_LEVEL_EPAPER_EMAGAZINE = 1
private const val ACCESS_LEVEL_HB_DIGITAL_ONLY = 2
private const val ACCESS_LEVEL_PREMIUM = 3
