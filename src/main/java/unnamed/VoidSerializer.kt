/*
 * Serializer for Nothing, a type with no values. Both serialize and deserialize always throw
 * SerializationException, so only the descriptor, NothingSerialDescriptor, is usable, for places
 * where a serializer for Nothing is required.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object VoidSerializer : KSerializer<Nothing> {
    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("'kotlin.Nothing' does not have instances")
    }

    override val descriptor: SerialDescriptor
        get() = NothingSerialDescriptor

    override fun serialize(encoder: Encoder, value: Nothing) {
        throw SerializationException("'kotlin.Nothing' cannot be serialized")
    }
}
