package com.salesforce.marketingcloud.sfmcsdk.util

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Object that holds utility/helper public extension functions for internal implementation purposes.
 */
internal object SFMCExtension {

    const val TAG = "SFMCExtension"
    val UTF_8: Charset = Charset.forName("UTF-8")

    /**
     * Converts a [Map] of type [String] to [String] into a [JSONArray]
     * containing [JSONObject]'s of type [key:String] to [value:String].
     *
     * @return [JSONArray] containing [JSONObject]'s in [JSONArray].
     */
    fun Map<String, String>.asKeyValueJsonArray(): JSONArray {
        // Each entry becomes its own object {"key": k, "value": v}, e.g. {"a":"1"} gives
        // [{"key":"a","value":"1"}]; order follows the map's iteration order.
        return JSONArray(map { (key, value) ->
            JSONObject().apply {
                put("key", key)
                put("value", value)
            }
        })
    }

    /**
     * Converts a [JSONArray] to a [List] of [T]
     *
     * @return [List] of type [T]
     */
    inline fun <reified T> JSONArray.asList(): List<T> = (0 until length()).map {
        // T is reified so the typed getter can be chosen at run time; a mismatched element type
        // throws JSONException from the getter.
        when (T::class) {
            JSONObject::class -> getJSONObject(it) as T
            Int::class -> getInt(it) as T
            Double::class -> getDouble(it) as T
            Long::class -> getLong(it) as T
            Boolean::class -> getBoolean(it) as T
            String::class -> getString(it) as T
            else -> get(it) as T
        }
    }

    /**
     * Converts [JSONArray] to a [Map] of [String] to [String].
     *
     * @return [Map] of [String] to [String].
     */
    fun JSONArray.asStringMap(): Map<String, String> = asList<JSONObject>().associate { jObj ->
        jObj.optString("key") to jObj.optString("value")
    }

    /**
     * Returns null when key does not exist in [JSONObject] opposed to "null"
     *
     * @return [String]? or null value
     */
    fun JSONObject.getStringOrNull(name: String?): String? = try {
        // A missing key throws JSONException and yields null; a null name yields null without a
        // lookup.
        name?.let { getString(it) }
    } catch (e: JSONException) {
        null
    }

    /**
     * Returns null if a [String] is empty.
     */
    fun String.nullIfEmpty(): String? = if (isEmpty()) {
        null
    } else {
        this
    }

    /**
     * Returns a SHA-256 hash value for a given String
     *
     * @return SHA-256 hash value
     */
    fun String.sdkSha256(): String {
        return try {
            MessageDigest.getInstance("SHA-256").let {
                // BigInteger with signum 1 keeps the digest positive, but toString(16) drops
                // leading zeros, so the result may be shorter than 64 hex chars.
                val fromDigest = BigInteger(1, it.digest(this.toByteArray(StandardCharsets.UTF_8))).toString(16)
                return StringBuilder(fromDigest).let { sb ->
                    while (sb.length < 64) {
                        sb.insert(0, '0')
                    }
                    sb.toString()
                }
            }
        } catch (t: Throwable) {
            // Any failure is logged and an empty string returned, so callers must handle "" rather
            // than an exception.
            SdkLogger.Unified.e(tag = "SFMCSdkStorage", t = t) {
                "sha-256 failed"
            }
            ""
        }
    }

    /**
     * Converts a Map<String, Any> to a JSON String
     *
     * @return JSON String, or null when the map is null
     */
    fun Map<String, Any>?.toJsonString(): String? {
        // Only a null map yields null; a conversion error yields "{}" below instead.
        if (this == null) return null
        try {
            val jObject = JSONObject()
            this.forEach { (k, v) ->
                when (v) {
                    is String, is Int, is Long, is Boolean, is Double -> jObject.put(k, v)
                    is Map<*, *> -> jObject.put(k, JSONObject(v as Map<*, *>))
                    is List<*> -> jObject.put(k, JSONArray().apply { v.toList().forEach { put(it) } })
                    is Array<*> -> jObject.put(k, JSONArray().apply { v.toList().forEach { put(it) } })
                    else -> jObject.put(k, v.toString())
                }
            }
            return jObject.toString()
        } catch (e: Exception) {
            // Logs only the message and falls through to return "{}".
            SdkLogger.Unified.w(tag = TAG) { "Failed to convert Map to JSON string: ${e.message}" }
        }
        return "{}"
    }

    /**
     * Converts a JSONObject to a Map<String, Any>
     *
     * @return Map<String, Any>
     */
    fun JSONObject.toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        // Nested objects are converted recursively, but array elements are copied as is, so a
        // JSONObject inside an array stays a JSONObject.
        this@toMap.keys().forEach { key ->
            when (val value = this@toMap.get(key)) {
                is JSONObject -> put(key, value.toMap())
                is JSONArray -> put(key, (0 until value.length()).map { value[it] })
                else -> put(key, value)
            }
        }
    }

    @JvmStatic
    fun validateIdentityValue(value: String): String? = value.trim().ifEmpty { null }
}
