/*
 * Adapts a serializer of T to nullable values: a present value is written after a not-null mark,
 * null through encodeNull, and deserialize reads the same mark to choose.
 */
package unnamed

class NullableSerializer<T>(private val serializer: KSerializer<T>) :
    KSerializer<T?> {
    override val descriptor: SerialDescriptor =
        NullableSerialDescriptor(
            serializer.descriptor
        )

    override fun equals(other: Any?): Boolean {
        // Equality requires the same class and equal wrapped serializers, consistent with
        // hashCode.
        return this === other || other != null && (this::class == other::class
                && this.serializer == (other as NullableSerializer<*>).serializer)
    }

    override fun hashCode(): Int {
        return serializer.hashCode()
    }

    override fun serialize(encoder: Encoder, value: T?) {
        if (value !== null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * The mark must be decoded first, mirroring the order serialize writes.
     */
    override fun deserialize(decoder: Decoder): T? =
        if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(serializer) else decoder.decodeNull()
}
