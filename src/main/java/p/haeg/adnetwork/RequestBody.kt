/*
 * Builds a JSON request body through chained put calls, each of which returns the same builder.
 * Two flags control what is written. With ignoreNulls, null values are skipped instead of written.
 * With ignoreNegatives, negative numbers are skipped.
 */
package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

open class RequestBody(
    val json: JSONObject = JSONObject(),
    private val ignoreNulls: Boolean = false,
    private val ignoreNegatives: Boolean = false
) {

    /**
     * Starts from a fresh empty JSONObject with the given flags.
     */
    constructor(ignoreNulls: Boolean, ignoreNegatives: Boolean) : this(
        JSONObject(),
        ignoreNulls,
        ignoreNegatives
    )

    open fun putString(key: String, value: String?): RequestBody {
        // When nulls are not ignored, org.json's put with a null value removes any existing entry
        // for the key.
        if (isSkipped(value)) return this
        json.put(key, value)
        return this
    }

    open fun putInt(key: String, value: Int?): RequestBody {
        // Null counts as 0 here, so it is never treated as negative; with ignoreNegatives, -1 is
        // skipped while 0 is stored.
        val intValue = value ?: 0
        if (isSkipped(value) || (intValue < 0 && ignoreNegatives)) return this
        json.put(key, value)
        return this
    }

    open fun putLong(key: String, value: Long?): RequestBody {
        val longValue = value ?: 0L
        if (isSkipped(value) || (longValue < 0 && ignoreNegatives)) return this
        json.put(key, value)
        return this
    }

    open fun putDouble(key: String, value: Double?): RequestBody {
        val doubleValue = value ?: 0.0
        if (isSkipped(value) || (doubleValue < 0 && ignoreNegatives)) return this
        json.put(key, value)
        return this
    }

    open fun putBoolean(key: String, value: Boolean?): RequestBody {
        if (isSkipped(value)) return this
        json.put(key, value)
        return this
    }

    open fun putModel(key: String, value: JsonSerializable?): RequestBody {
        if (isSkipped(value)) return this
        // Stores the model's serialized JSONObject, not the model itself.
        json.put(key, value?.toJSON()?.json)
        return this
    }

    open fun putJsonObject(key: String, value: JSONObject?): RequestBody {
        if (isSkipped(value)) return this
        json.put(key, value)
        return this
    }

    open fun putJsonArray(key: String, value: JSONArray?): RequestBody {
        if (isSkipped(value)) return this
        json.put(key, value)
        return this
    }

    open fun putEnum(key: String, value: Enum<*>?): RequestBody {
        if (isSkipped(value)) return this
        // Enums are written by their constant name.
        json.put(key, value?.name)
        return this
    }

    open fun putUuid(key: String, value: UUID?): RequestBody {
        if (isSkipped(value)) return this
        json.put(key, value?.toString())
        return this
    }

    open fun put(key: String, value: Any?): RequestBody {
        if (isSkipped(value)) return this
        json.put(key, value)
        return this
    }

    open fun putModelList(key: String, value: Collection<JsonSerializable>?): RequestBody {
        if (isSkipped(value)) return this
        // When nulls are not ignored, a null list is written as an empty array rather than
        // removing the key.
        val jsonArray = JSONArray()
        value?.forEach { jsonArray.put(it.toJSON().json) }
        json.put(key, jsonArray)
        return this
    }

    open fun putIntList(key: String, value: Collection<Int>?): RequestBody {
        if (isSkipped(value)) return this
        val jsonArray = JSONArray()
        value?.forEach { jsonArray.put(it) }
        json.put(key, jsonArray)
        return this
    }

    open fun putLongList(key: String, value: Collection<Long>?): RequestBody {
        if (isSkipped(value)) return this
        val jsonArray = JSONArray()
        value?.forEach { jsonArray.put(it) }
        json.put(key, jsonArray)
        return this
    }


    fun remove(key: String) {
        json.remove(key)
    }

    override fun toString(): String {
        return json.toString()
    }

    /**
     * Only null values are skipped, and only when ignoreNulls is set.
     */
    private fun isSkipped(value: Any?): Boolean {
        return value == null && ignoreNulls
    }

    companion object {
        /**
         * Serializes each item in iteration order into a new array.
         */
        fun toJsonArray(items: Collection<JsonSerializable>): JSONArray {
            return JSONArray().apply {
                items.forEach {
                    put(it.toJSON().json)
                }
            }
        }

    }
}
