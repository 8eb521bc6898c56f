package com.prirador.shared.utils.extensions

import android.net.Uri
import android.text.SpannableString
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import org.json.JSONObject

const val INDEX_NOT_FOUND = -1
const val NON_BREAKING_SPACE = "\u00A0" // Not a regular space, non-breaking

/**
 * Returns null for unparseable or non-hierarchical URIs such as "mailto:" ones, rather than
 * throwing.
 */
fun String.appendQueryParameter(
    key: String,
    value: String,
): String? = runCatching {
    toUriOrNull()
        ?.takeIf { it.isHierarchical }
        ?.let {
            it.buildUpon()
                .appendQueryParameter(key, value)
                .build()
                .toString()
        }
}.getOrNull()

/**
 * Infix form treats a null argument as no match and is case-sensitive.
 */
infix fun String.contains(string: String?): Boolean = string != null && contains(string, ignoreCase = false)

fun String.containsAnyOf(list: List<String>): Boolean {
    return list.any { value -> this.contains(value) }
}

fun String?.fromHtmlOrNull(): String? = try {
    this?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
} catch (e: Exception) {
    null
}

fun String.insertStringAt(
    str: String,
    index: Int,
): String {
    // Out-of-range indices clamp to start or end instead of throwing.
    val validIndex = index.coerceIn(0, length)
    return StringBuilder(this).insert(validIndex, str).toString()
}

fun SpannableString.isRangeValid(
    start: Int,
    end: Int,
): Boolean = start >= 0 && end >= start && start <= length && end <= length

/**
 * Utility method to provide the ordinal occurrence of a substring within a string.
 *
 * @param inputString the string to search
 * @param searchString the substring to search for
 * @param occurrenceNumber the ordinal occurrence to find
 * @return the index of the nth occurrence of the substring, or -1
 */
@Suppress("LoopWithTooManyJumpStatements")
fun ordinalIndexOf(inputString: String, searchString: String, occurrenceNumber: Int): Int {
    require(occurrenceNumber > 0) { "occurrenceNumber must be positive" }

    // Empty search text would match at every index, so it is treated as not found.
    if (searchString.isEmpty()) {
        return -1
    }

    var index = -1

    // Each search starts one past the previous hit, so overlapping matches count: "aaa", "aa", 2
    // gives 1.
    repeat(occurrenceNumber) {
        index = inputString.indexOf(searchString, index + 1)
        if (index == -1) {
            return -1
        }
    }

    return index
}

fun String.splitAtIndices(indices: List<Int>): List<String> {
    val result = mutableListOf<String>()
    var start = 0

    // Characters at the given indices are dropped, e.g. "a,b,c" with [1,3] gives ["a","b","c"];
    // indices must be distinct and within bounds or substring throws.
    indices.sorted().forEach { index ->
        result.add(substring(start, index))
        start = index + 1
    }

    result.add(substring(start))

    return result
}

fun String.toJSONObjectOrNull(): JSONObject? = runCatching {
    JSONObject(this)
}.getOrNull()

fun String.toUriOrNull(): Uri? = runCatching {
    toUri()
}.getOrNull()
