/*
 * Collects encoded properties into a map; putElement stores each element under its key, and
 * getCurrent wraps the map in a JsonObject.
 */
package unnamed

/**
 * Tree encoder that collects the encoded properties into a [JsonObject].
 */
internal open class JsonTreeBuilder(json: Json, nodeConsumer: (JsonElement) -> Unit) :
    AbstractJsonTreeEncoder(json, nodeConsumer) {
    val elements: MutableMap<String, JsonElement> = mutableMapOf()
    public override fun getCurrent(): JsonElement = JsonObject(elements)
    public override fun putElement(key: String, element: JsonElement) {
        // A key written twice keeps only the later element.
        elements[key] = element
    }

    public override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        // With explicitNulls off, a null value is skipped before super runs, so nothing is encoded
        // for that property.
        if (value == null && !configuration.explicitNulls) {
            return
        }
        super.encodeNullableSerializableElement(descriptor, index, serializer, value)
    }
}
