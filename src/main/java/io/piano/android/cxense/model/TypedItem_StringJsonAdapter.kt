/*
 * Reads and writes TypedItem.String as a JSON object with one required "value" string. fromJson
 * scans the object, keeps the last "value" it sees and skips every other name. Only after
 * endObject does it turn a null or absent value into a JsonDataException. toJson writes the single
 * field back under the same name.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypedItem_StringJsonAdapter(moshi: Moshi) : JsonAdapter<TypedItem.String>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "value")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TypedItem.String" + ")"
    }

    override fun fromJson(reader: JsonReader): TypedItem.String {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var value_: kotlin.String? = null
        // Tells an explicit JSON null apart from an absent key, so {"value":null} reports only
        // unexpectedNull and not also missingProperty.
        var valueSetToNull = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = stringAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("value_", "value", reader)
                        valueSetToNull = true
                    } else {
                        value_ = result
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // value_ can be null here with the flag false only when the key never appeared; for
        // example, {"other":1} adds a missing-property error.
        if (!valueSetToNull && value_ == null) {
            errors += Util.missingProperty("value_", "value", reader)
        }
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        // The !! cannot fail: any null value_ has added an error above, and that error has already
        // thrown.
        return TypedItem.String(
            value = value_!!
        )
    }

    override fun toJson(writer: JsonWriter, value: TypedItem.String?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
