/*
 * Serializes one fixed instance as an empty structure of kind OBJECT. serialize opens and closes
 * the structure without writing any elements. deserialize accepts only an empty structure, throws
 * on any element, and otherwise returns the instance given to the constructor. The descriptor is
 * built lazily on first access from the serial name and the annotations list.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class ObjectSerializer<T : Any>(serialName: String, private val objectInstance: T) : KSerializer<T> {

    /**
     * Read only when the descriptor is first built, so it has to be set before that first access
     * to take effect.
     */
    private var annotations: List<Annotation> = emptyList()

    /**
     * In PUBLICATION mode several threads may build the descriptor at the same time, but all of
     * them then see the first value stored.
     */
    private val descriptorLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildDescriptor(serialName, this)
    }

    override val descriptor: SerialDescriptor
        get() = descriptorLazy.value

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): T {
        val structureDecoder = decoder.beginStructure(descriptor)
        // In sequential mode, elements are read in order without asking for indices, and since the
        // descriptor has no elements there is nothing to read.
        if (structureDecoder.decodeSequentially()) {
            // NO CODE IS NEEDED
        } else {
            while (true) {
                val index = structureDecoder.decodeElementIndex(descriptor)
                // Because the descriptor declares no elements, any index other than DECODE_DONE
                // means the input holds a field, so decoding fails.
                when (index) {
                    DECODE_DONE -> break
                    else -> { throw SerializationException("Unexpected index $index") }
                }
            }
        }
        // Runs after both branches so every beginStructure is matched before the instance is
        // returned.
        structureDecoder.endStructure(descriptor)
        return objectInstance
    }

    companion object {

        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        private fun buildDescriptor(serialName: String, serializer: ObjectSerializer<*>): SerialDescriptor {
            return buildSerialDescriptor(serialName, StructureKind.OBJECT) {
                addClassAnnotations(serializer, this)
            }
        }

        private fun addClassAnnotations(serializer: ObjectSerializer<*>, builder: ClassSerialDescriptorBuilder) {
            // The builder copies the list as it is at the moment the descriptor is built.
            builder.annotations = serializer.annotations
        }
    }
}
