/*
 * Serializer that hands Boolean values straight to the encoder's and decoder's boolean primitives.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanSerializer : KSerializer<Boolean> {

  /**
   * The kotlin.Boolean name with BOOLEAN kind tells formats to treat the value as a plain boolean
   * primitive.
   */
  override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

  override fun serialize(encoder: Encoder, value: Boolean) =
    encoder.encodeBoolean(value)

  override fun deserialize(decoder: Decoder) = decoder.decodeBoolean()
}
