/*
 * Extension helpers that turn org.json arrays, objects and JSON text into Kotlin collections. Most
 * of them catch JSONException, log it through ErrorLogger and return an empty result, or null for
 * the mapArray helpers. So one bad element discards the whole result, not just that element.
 * decodeInto instead lets the exception reach its caller. The JvmName makes Java callers see the
 * class as JsonUtilsKt.
 */
@file:JvmName("JsonUtilsKt")

package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Extension function that converts a JSONObject to a Map<String, String>.
 * Filters out any keys or values that are null or blank.
 */
fun JSONObject?.toStringMap(): Map<String, String> {
    if (this == null) return emptyMap()
    return try {
        keys().asSequence()
            .mapNotNull { key ->
                val value = optString(key)
                // optString returns numbers and booleans in their string form, so {"a":1} gives a
                // to "1".
                if (key.isNullOrBlank() || value.isNullOrBlank()) null else key to value
            }
            .toMap()
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        emptyMap()
    }
}

fun JSONArray.toLongList(): ArrayList<Long> {
    return try {
        // The capacity is preset to the array length. An element getLong rejects, such as a
        // non-numeric string, throws, and an empty list is returned instead.
        val list = ArrayList<Long>(length())
        for (i in 0 until length()) {
            list.add(getLong(i))
        }
        list
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        ArrayList()
    }
}

fun String.toLongList(): ArrayList<Long> {
    return try {
        // The inner toLongList catches its own element errors, so this catch sees only parse
        // failures of the text.
        JSONArray(this).toLongList()
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        ArrayList()
    }
}

/**
 * Extension function that converts a String representing a JSONObject into a Map<String, Boolean>.
 * Filters out any keys that are null or blank.
 */
fun String?.toBooleanMap(): Map<String, Boolean> {
    if (this.isNullOrBlank()) return emptyMap()
    return try {
        val jsonObject = JSONObject(this)
        // optBoolean gives false for values that are neither booleans nor "true"/"false" strings,
        // so {"a":1} maps a to false.
        jsonObject.keys().asSequence()
            .mapNotNull { key ->
                if (key.isNullOrBlank()) null else key to jsonObject.optBoolean(key)
            }
            .toMap()
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        emptyMap()
    }
}

fun JSONArray.toIntSet(): Set<Int> {
    // Duplicates collapse, so [1,1,2] gives {1,2}. One element that getInt rejects empties the
    // whole set.
    return try {
        (0 until this.length()).mapTo(HashSet(this.length())) { this.getInt(it) }
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        emptySet()
    }
}

fun String.toIntSet(): Set<Int> {
    return try {
        JSONArray(this).toIntSet()
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        emptySet()
    }
}


/**
 * Errors are not caught here: a non-object element throws to the caller, and elements decoded
 * before it stay in the container.
 */
@Throws(JSONException::class)
fun <T> JSONArray.decodeInto(container: MutableCollection<T>, decoder: (JSONObject) -> T) {
    for (i in 0 until this.length()) {
        val obj = this.getJSONObject(i)
        container.add(decoder(obj))
    }
}

/**
 * The getter reads element i and block transforms it. A null array gives null, and a JSONException
 * from either gives null after logging, not a partial list.
 */
fun <T,R> JSONArray?.mapArray(getter: ThrowingBiFunction<JSONArray, Int, T>, block: (T) -> R) : MutableList<R>? {
    if (this == null) return null
    return try {
        val list = mutableListOf<R>()
        for (i in 0 until this.length()) {
            list.add(block(getter.apply(this, i)))
        }
        list
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        null
    }
}

/**
 * Works like mapArray, but filter sees the result of block and only results it accepts are kept.
 */
fun <T,R> JSONArray?.mapArrayFiltered(getter: ThrowingBiFunction<JSONArray, Int, T>,
                                      block: (T) -> R,
                                      filter: (R) -> Boolean
) : MutableList<R>? {
    if (this == null) return null
    return try {
        val list = mutableListOf<R>()
        for (i in 0 until this.length()) {
            val element = block(getter.apply(this, i))
            if (filter(element)) {
                list.add(element)
            }
        }
        list
    } catch (e: JSONException) {
        ErrorLogger.logError(e)
        null
    }
}
