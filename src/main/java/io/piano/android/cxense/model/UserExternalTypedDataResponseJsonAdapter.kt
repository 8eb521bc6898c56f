/*
 * Reads and writes UserExternalTypedDataResponse, whose single optional field is the list under
 * the JSON key "data". Each list element is parsed by the UserExternalTypedData adapter that Moshi
 * resolves. Any error inside an element propagates out of that call. fromJson tracks in mask0
 * whether "data" appeared, and it throws collected null errors after endObject. An absent key
 * falls back to the constructor's empty list.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserExternalTypedDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserExternalTypedDataResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The Kotlin property is items and the JSON key is "data"; error messages name both.
     */
    private val listOfUserExternalTypedDataAdapter: JsonAdapter<List<UserExternalTypedData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, UserExternalTypedData::class.java), emptySet(), "items")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UserExternalTypedDataResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): UserExternalTypedDataResponse {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var items: List<UserExternalTypedData>? = null

        // Stays -1 unless "data" is read, which sets it to -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = listOfUserExternalTypedDataAdapter.fromJson(reader)
                    if (result == null) {
                        // An explicit null does not fall back to the empty default; it becomes an
                        // error, which is thrown after the object is closed.
                        errors += Util.unexpectedNull("items", "data", reader)
                    } else {
                        items = result
                    }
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
        // -2 means "data" held a non-null list (a null would have thrown), so the !! is safe; an
        // object with no "data" key gives an empty items list.
        return if (mask0 == -2) {
            UserExternalTypedDataResponse(
                items = items!!
            )
        } else {
            // Missing in the JSON, so the constructor default is used
            UserExternalTypedDataResponse()
        }
    }

    override fun toJson(writer: JsonWriter, value: UserExternalTypedDataResponse?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("data")
        listOfUserExternalTypedDataAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
