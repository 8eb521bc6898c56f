/*
 * Converts SegmentLookupResponse to and from a JSON object with two optional list fields,
 * "segments" and "segmentCompositionTrees". fromJson walks the object once and hands each known
 * key to its list adapter. It skips unknown keys and records which keys it saw in the bits of
 * mask0. Errors for explicit nulls are gathered and thrown together only after endObject, so the
 * whole object is read first. The mask then decides which constructor arguments to pass, and
 * absent fields fall back to the class's defaults. toJson always writes both keys in a fixed
 * order.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SegmentLookupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentLookupResponse>() {

    /**
     * The order here sets the indices selectName returns: 0 for "segments" and 1 for
     * "segmentCompositionTrees", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segments", "segmentCompositionTrees")

    private val listOfSegmentAdapter: JsonAdapter<List<Segment>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Segment::class.java), emptySet(), "segments")

    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "segmentCompositionTrees")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SegmentLookupResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): SegmentLookupResponse {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var segments: List<Segment>? = null

        var segmentCompositionTrees: List<String>? = null

        // All bits start set; bit 0 is cleared when "segments" is read, and bit 1 when
        // "segmentCompositionTrees" is read.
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
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    val result = listOfStringAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("segmentCompositionTrees", "segmentCompositionTrees", reader)
                    } else {
                        segmentCompositionTrees = result
                    }
                    mask0 = mask0 and 2.inv()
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
        // -4 means both bits were cleared (-1 and ~1 gives -2, then and ~2 gives -4), so both keys
        // appeared; a null would already have thrown above, so both !! hold.
        return if (mask0 == -4) {
            SegmentLookupResponse(
                segments = segments!!,
                segmentCompositionTrees = segmentCompositionTrees!!
            )
        } else {
            // Properties missing from the JSON keep their constructor defaults
            when {
                // Here only one key or neither was present: mask0 -2 leaves just segments
                // non-null, and -3 leaves just the trees.
                segments != null -> SegmentLookupResponse(segments = segments)
                segmentCompositionTrees != null -> SegmentLookupResponse(segmentCompositionTrees = segmentCompositionTrees)
                else -> SegmentLookupResponse()
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: SegmentLookupResponse?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("segments")
        listOfSegmentAdapter.toJson(writer, value.segments)
        writer.name("segmentCompositionTrees")
        listOfStringAdapter.toJson(writer, value.segmentCompositionTrees)
        writer.endObject()
    }
}
