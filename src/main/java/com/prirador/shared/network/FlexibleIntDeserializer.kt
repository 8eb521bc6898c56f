package com.prirador.shared.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Gson deserializer that converts JSON values to nullable [Int].
 *
 * Absorbs both `null` and blank `""` to null, and parses numeric strings like `"5"` into `Int`.
 * Throws [JsonParseException] for unparseable strings (e.g. `"abc"`) or other primitives (booleans).
 *
 */
internal class FlexibleIntDeserializer : JsonDeserializer<Int?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Int? {
        // A missing element and an explicit JSON null both map to null.
        if (json == null || json is JsonNull) return null
        // A JSON object or array throws here, because asJsonPrimitive accepts only primitives.
        val primitive = json.asJsonPrimitive
        return when {
            // toInt truncates, so a JSON 5.9 becomes 5.
            primitive.isNumber -> primitive.asNumber.toInt()

            primitive.isString -> {
                val str = primitive.asString
                // Blank strings map to null, while text that is not numeric, such as "abc",
                // throws.
                if (str.isBlank()) null else str.toIntOrNull()
                    ?: throw JsonParseException("Cannot parse '$str' as Int")
            }

            else -> throw JsonParseException("Expected Int or String, got ${json::class.java.simpleName}")
        }
    }
}
