/*
 * Reads and writes TypedItem.Time as a JSON object whose required "value" holds a date. The date's
 * JSON form is left entirely to the Date adapter that the Moshi instance supplies. Null or missing
 * values are collected while reading and raised as one JsonDataException once the object is
 * closed.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class TypedItem_TimeJsonAdapter(moshi: Moshi) : JsonAdapter<TypedItem.Time>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * Moshi has no built-in adapter for java.util.Date and will not reflect over platform types. A
     * Date adapter must therefore be registered, or this lookup fails when the adapter is
     * constructed.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "value")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TypedItem.Time" + ")"
    }

    override fun fromJson(reader: JsonReader): TypedItem.Time {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var value_: Date? = null
        // Marks that "value" was present but null, so the check after the loop does not also
        // report it as missing.
        var valueSetToNull = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = dateAdapter.fromJson(reader)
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
        // Only an absent key reaches this branch; a key that was present but null was already
        // recorded with its own message.
        if (!valueSetToNull && value_ == null) {
            errors += Util.missingProperty("value_", "value", reader)
        }
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        // Every path that leaves value_ null has added an error and thrown above, so the !! holds.
        return TypedItem.Time(
            value = value_!!
        )
    }

    override fun toJson(writer: JsonWriter, value: TypedItem.Time?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("value")
        dateAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
