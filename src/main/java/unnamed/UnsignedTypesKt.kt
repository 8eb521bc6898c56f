package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Matching is by descriptor equality against the built-in serializers of the four unsigned types.
 */
private val unsignedTypeDescriptors = setOf(
    UInt.serializer().descriptor,
    ULong.serializer().descriptor,
    UByte.serializer().descriptor,
    UShort.serializer().descriptor
)

/**
 * Checks whether this is the inline descriptor of an unquoted literal.
 */
public val SerialDescriptor.isUnquotedLiteral: Boolean
    get() = isInline && this == unquotedLiteralDescriptor

/**
 * Checks whether this is the inline descriptor of an unsigned number type.
 */
public val SerialDescriptor.isUnsignedNumber: Boolean
    get() = isInline && unsignedTypeDescriptors.contains(this)
