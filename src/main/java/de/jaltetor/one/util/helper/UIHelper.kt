package de.jaltetor.one.util.helper

/**
 * Delay in milliseconds.
 */
private const val ARTICLE_PLACEHOLDER_DELAY: Long = 150L
