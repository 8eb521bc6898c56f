/*
 * Reads and writes TypedSegmentsResponse, whose only field "segments" is optional. fromJson
 * consumes the whole object, skipping unknown names. It notes in mask0 whether "segments" appeared
 * and collects null errors to throw after endObject. An absent key yields the constructor's empty
 * default, while an explicit null is an error. toJson always writes the key.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TypedSegmentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TypedSegmentsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("segments")

    private val listOfSegmentAdapter: JsonAdapter<List<Segment>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Segment::class.java), emptySet(), "segments")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TypedSegmentsResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): TypedSegmentsResponse {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var segments: List<Segment>? = null

        // Starts with all bits set; clearing bit 0 (giving -2) records that "segments" was
        // present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = listOfSegmentAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("segments", "segments", reader)
                    } else {
                        segments = result
                    }
                    // Set directly to -2 because there is only one optional field; a repeated key
                    // leaves it at -2, and the last list read wins.
                    mask0 = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        // -2 means the key appeared, and a null would have thrown above, so segments is non-null;
        // otherwise the emptyList() default applies.
        return if (mask0 == -2) {
            TypedSegmentsResponse(
                segments = segments!!
            )
        } else {
            // Missing in the JSON, so the constructor default is used
            TypedSegmentsResponse()
        }
    }

    override fun toJson(writer: JsonWriter, value: TypedSegmentsResponse?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("segments")
        listOfSegmentAdapter.toJson(writer, value.segments)
        writer.endObject()
    }
}
