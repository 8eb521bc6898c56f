/*
 * Reads and writes UserExternalTypedData as a JSON object with three required keys: "type", "id"
 * and "profile". fromJson reads the keys in any order, skipping unknown ones. For each field it
 * keeps the value plus a flag that tells an explicit null from an absent key. After endObject it
 * adds a missing-property error for every absent key and throws once with all messages joined by
 * newlines. So {"type":null} reports one null and two missing keys together. toJson writes the
 * three keys in a fixed order, with the items under "profile".
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserExternalTypedDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserExternalTypedData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "profile")

    /**
     * One String adapter serves both "type" and "id"; the "type" hint only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * The Kotlin property is items, but the JSON name is "profile"; both names appear in the error
     * messages built below.
     */
    private val listOfExternalTypedItemAdapter: JsonAdapter<List<ExternalTypedItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ExternalTypedItem::class.java), emptySet(), "items")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UserExternalTypedData" + ")"
    }

    override fun fromJson(reader: JsonReader): UserExternalTypedData {
        // All problems are collected and reported together at the end
        var errors: Set<Throwable> = emptySet()
        var type: String? = null
        var typeSetToNull = false

        var id: String? = null
        var idSetToNull = false

        var items: List<ExternalTypedItem>? = null
        var itemsSetToNull = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val result = stringAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("type", "type", reader)
                        typeSetToNull = true
                    } else {
                        type = result
                    }
                }
                1 -> {
                    val result = stringAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("id", "id", reader)
                        idSetToNull = true
                    } else {
                        id = result
                    }
                }
                2 -> {
                    val result = listOfExternalTypedItemAdapter.fromJson(reader)
                    if (result == null) {
                        errors += Util.unexpectedNull("items", "profile", reader)
                        itemsSetToNull = true
                    } else {
                        items = result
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
        // Each check fires only when its key never appeared, since a key that was present but null
        // already set its flag and added an unexpected-null error.
        if (!typeSetToNull && type == null) {
            errors += Util.missingProperty("type", "type", reader)
        }
        if (!idSetToNull && id == null) {
            errors += Util.missingProperty("id", "id", reader)
        }
        if (!itemsSetToNull && items == null) {
            errors += Util.missingProperty("items", "profile", reader)
        }
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        // Reached only with no errors, which means all three values were present and non-null, so
        // each !! holds.
        return UserExternalTypedData(
            type = type!!,
            id = id!!,
            items = items!!
        )
    }

    override fun toJson(writer: JsonWriter, value: UserExternalTypedData?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("type")
        // type and id come from the UserIdentity superclass, not from this class's own property.
        stringAdapter.toJson(writer, value.type)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("profile")
        listOfExternalTypedItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
