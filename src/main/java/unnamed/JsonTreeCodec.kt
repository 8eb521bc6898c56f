package unnamed

/**
 * Decoder that exposes its [Json] instance and the current value as a [JsonElement].
 */
interface JsonTreeCodec : Decoder, CompositeDecoder {
    val json: Json

    /**
     * Gives access to the whole element, not only decoded primitives.
     */
    val treeElement: JsonElement
}
