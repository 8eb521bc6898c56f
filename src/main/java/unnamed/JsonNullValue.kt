/*
 * Singleton JSON null primitive: never a string, content "null", serialized by JsonNullSerializer.
 */
package unnamed

@Serializable(JsonNullSerializer::class)
object JsonNullValue : JsonPrimitive() {
    override val isString: Boolean
        get() = false

    override val content: String = "null"

    fun serializer(): KSerializer<JsonNullValue> = JsonNullSerializer
}
