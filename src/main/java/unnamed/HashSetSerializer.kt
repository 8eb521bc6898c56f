/*
 * Builds sets through a HashSet builder for a collection serializer, and returns that builder
 * itself as the result without copying it.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class HashSetSerializer<E>(
    eSerializer: KSerializer<E>
) : CollectionSerializer<E, Set<E>, HashSet<E>>(eSerializer) {
    override val descriptor: SerialDescriptor = HashSetClassDescriptor(eSerializer.descriptor)

    override fun toResult(builder: HashSet<E>): Set<E> = builder

    override fun toBuilder(set: Set<E>): HashSet<E> = set as? HashSet<E> ?: HashSet(set)

    override fun emptyBuilder(): HashSet<E> = HashSet()

    override fun builderSize(builder: HashSet<E>): Int = builder.size

    override fun checkBuilderSize(builder: HashSet<E>, size: Int) {}

    /**
     * Duplicates collapse, so the index is ignored and the resulting set can hold fewer elements
     * than were read.
     */
    override fun appendElement(builder: HashSet<E>, index: Int, element: E) {
        builder.add(element)
    }
}
