/*
 * Converts enum constants to and from their integer values, written as varints, and leaves the
 * number-to-constant lookup to subclasses through fromValue.
 */
package unnamed

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoReader32
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import java.io.IOException
import kotlin.reflect.KClass

/**
 * A [ProtoAdapter] for [WireEnum] values, encoded as varints.
 */
abstract class EnumProtoAdapter<E : WireEnum>(
    type: KClass<E>,
    syntax: Syntax,
    identity: E?
) : ProtoAdapter<E>(
    FieldEncoding.VARINT, type, null, syntax, identity
) {
    constructor(
        type: Class<E>,
        syntax: Syntax,
        identity: E?
    ) : this (type.kotlin, syntax, identity)

    @Throws(IOException::class)
    override fun decode(reader: ProtoReader): E {
        // An unknown number does not decode to null. Decoding fails with
        // EnumConstantNotFoundException, carrying the number and the type, and the 32-bit reader
        // overload below behaves the same way.
        val value = reader.readVarint32()
        return fromValue(value)
                ?: throw EnumConstantNotFoundException(value, type)
    }

    @Throws(IOException::class)
    override fun decode(reader: ProtoReader32): E {
        val value = reader.readVarint32()
        return fromValue(value)
                ?: throw EnumConstantNotFoundException(value, type)
    }

    override fun encode(writer: ProtoWriter, value: E) {
        writer.writeVarint32(value.value)
    }

    override fun encode(writer: ReverseProtoWriter, value: E) {
        writer.writeVarint32(value.value)
    }

    /**
     * The size follows the varint rule of seven bits per byte, so 1 takes one byte and 300 takes
     * two.
     */
    override fun encodedSize(value: E): Int =
        ProtoWriter.varint32Size(value.value)

    /**
     * Return null for numbers with no constant, which makes decode throw.
     */
    abstract fun fromValue(value: Int): E?
}
