package com.prirador.shared.domain.model

/**
 * Ranges span 0 to 100 with one-unit gaps, so 16.5 matches no range.
 */
private const val SMALL_START = 0.0f

private const val SMALL_END = 16.0f

private const val STANDARD_START = 17.0f

private const val STANDARD_END = 49.0f

private const val MEDIUM_START = 50.0f

private const val MEDIUM_END = 82.0f

private const val LARGE_START = 83.0f

private const val LARGE_END = 100.0f

/**
 * The ordinal is the stored text size step: SMALL 0, STANDARD 1, MEDIUM 2, LARGE 3.
 */
enum class TextSize(val start: Float, val end: Float) {
    SMALL(SMALL_START, SMALL_END),
    STANDARD(STANDARD_START, STANDARD_END),
    MEDIUM(MEDIUM_START, MEDIUM_END),
    LARGE(LARGE_START, LARGE_END),
}
