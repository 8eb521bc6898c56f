/*
 * Holds JSON and string helpers for the ad parsers. It provides depth-first searches that find a
 * key anywhere in nested JSONObject and JSONArray trees, a wrapper that logs a thrown exception
 * and returns null, and URL decoding that keeps literal plus signs.
 */
package p.haeg.adnetwork

import java.net.URLDecoder
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils2 {

    // Swallows uncaught coroutine exceptions
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun splitParams(strData: String): List<String> {
        return listOf(strData)
    }

    /**
     * Returns the object that directly contains the key. It searches depth-first in key order
     * through nested objects and objects inside arrays, and skips array items that are not
     * objects. The return inside forEach exits the whole function on the first match.
     */
    fun JSONObject?.findObjectWithKey(targetKey: String?): JSONObject? {
        if (this == null) return null
        if (targetKey == null) return null
        if (has(targetKey)) {  return this }

        keys().forEach { key ->
            when (val value = opt(key)) {
                is JSONObject -> value.findObjectWithKey(targetKey)
                    ?.let { return it }

                is JSONArray -> {
                    for (i in 0 until value.length()) {
                        (value.opt(i) as? JSONObject)
                            ?.findObjectWithKey(targetKey)
                            ?.let { return it }
                    }
                }
            }
        }
        return null
    }

    /**
     * Works like findObjectWithKey but returns the value under the key rather than the object
     * holding it; an empty key yields null.
     */
    fun <T : Any> JSONObject?.findValueWithKey(targetKey: String): T? {
        if (this == null) return null
        if (targetKey.isEmpty()) return null
        if (has(targetKey)) return get(targetKey) as? T

        this.keys().forEach { key ->
            when (val value = get(key)) {
                is JSONObject -> value.findValueWithKey<T>(targetKey)
                    ?.let { return it }

                is JSONArray -> {
                    for (i in 0 until value.length()) {
                        (value[i] as? JSONObject)
                            ?.findValueWithKey<T>(targetKey)
                            ?.let { return it }
                    }
                }
            }
        }
        return null
    }

    // Runs the block, logging any failure and returning null in that case
    fun <R> runSafely(block: () -> R): R? {
        return runCatching { block() }
            .onFailure { ErrorLogger.log(it) }
            .getOrNull()
    }

    fun String?.urlDecode(): String? {
        if (this == null) return null
        // There is nothing to decode without '%' or '+'. Plus signs become %2B first so they
        // decode to a literal '+' rather than a space, and a decoding error returns the input
        // unchanged.
        if (!contains('%') && !contains('+')) return this
        return try {
            URLDecoder.decode(replace("+", "%2B"), "UTF-8")
        } catch (e: Exception) {
            ErrorLogger.log(e)
            this
        }
    }
}
