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
