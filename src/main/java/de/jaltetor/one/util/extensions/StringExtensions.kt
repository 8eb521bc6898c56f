/*
 * Provides string helpers for adding URL query parameters, testing substrings, splitting,
 * inserting and finding the nth match, plus a test for live blog addresses. Each function works
 * only from its arguments and returns a new value.
 */
package de.jaltetor.one.util.extensions

import android.net.Uri
import com.prirador.shared.utils.extensions.toUriOrNull

fun String.appendQueryParameter(key: String, value: String): String {
    val url = this.toUriOrNull()?.buildUpon()?.apply {
        appendQueryParameter(key, value)
    }?.build()?.toString() ?: this
    return url
}

fun String.containsAnyOf(list: List<String>): Boolean {
    return list.any { contains(it) }
}

fun String.splitAtIndices(indices: List<Int>): List<String> {
    val parts = mutableListOf<String>()

    var fromIndex = 0
    // The character at each index is dropped, so "a,b" split at [1] gives "a" and "b"; indices
    // must be distinct and inside the string, or subSequence throws.
    indices.sorted().forEach {
        parts.add(subSequence(fromIndex, it).toString())
        fromIndex = it + 1
    }
    parts.add(substring(fromIndex))

    return parts
}

fun String.insertStringAt(str: String, index: Int): String {
    // Out-of-range positions are clamped, so "abc" with "X" at 10 gives "abcX".
    val position = when {
        index < 0 -> 0
        index > length -> length
        else -> index
    }

    val newString = StringBuilder(this)
    newString.insert(position, str)
    return newString.toString()
}

/**
 * A const representing a not found index.
 */
const val INDEX_NOT_FOUND: Int = -1

const val nonBreakingSpace = "\u00A0"

fun ordinalIndexOf(inputString: String, searchString: String, occurrenceNumber: Int): Int {
    require(occurrenceNumber > 0) { "occurrenceNumber must be positive" }

    if (searchString.isEmpty()) {
        return INDEX_NOT_FOUND
    }

    var index = 0
    repeat(occurrenceNumber) {
        // Each later search starts one past the previous match, so overlapping matches count: "aa"
        // in "aaa" is found at 0, then at 1.
        if (it > 0) {
            index++
        }

        index = inputString.indexOf(searchString, index)
        if (index == INDEX_NOT_FOUND) {
            return INDEX_NOT_FOUND
        }
    }

    return index
}

/**
 * Live blog pages carry "liveblog" in their address.
 */
val String.isLiveBlogUrl: Boolean
    get() = contains("liveblog", ignoreCase = true)
