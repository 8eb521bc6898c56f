package com.prirador.shared.domain.model

/**
 * Access levels are distinct integers from 0 (none) to 3 (premium).
 */
private const val ACCESS_LEVEL_NONE = 0
private const val ACCESS_LEVEL_EPAPER_EMAGAZINE = 1
private const val ACCESS_LEVEL_HB_DIGITAL_ONLY = 2
private const val ACCESS_LEVEL_PREMIUM = 3

/**
 * NOT_SUPPORTED has no gateway value; -1 keeps it apart from the levels the gateway sends.
 */
enum class AccessLevel(val value: Int) {
    NONE(ACCESS_LEVEL_NONE),
    EPAPER_EMAGAZINE(ACCESS_LEVEL_EPAPER_EMAGAZINE),
    HB_DIGITAL_ONLY(ACCESS_LEVEL_HB_DIGITAL_ONLY),
    PREMIUM(ACCESS_LEVEL_PREMIUM),
    NOT_SUPPORTED(-1),
}
