/*
 * Serializes Kotlin Char values by passing them straight to the encoder's and decoder's char
 * primitives, under a primitive CHAR descriptor named kotlin.Char. The file-level suppression
 * allows use of the library's internal descriptor constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

public object CharSerializer : KSerializer<Char> {
  // Built directly, since the public factory rejects built-in names such as "kotlin.Char".
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Char",
      PrimitiveKind.CHAR)

  override fun serialize(encoder: Encoder, `value`: Char): Unit = encoder.encodeChar(value)

  override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()
}
