/*
 * Set serializer that builds into an insertion-ordered LinkedHashSet and returns that same set as
 * the result, without copying.
 */
package unnamed

public class SetSerializer<E>(eSerializer: cn2<E>) :
    sb0<E, Set<E>, LinkedHashSet<E>>(eSerializer) {

    public override val descriptor: ek4 = LinkedHashSetDescriptor(eSerializer.descriptor)

    override fun builder(): LinkedHashSet<E> = LinkedHashSet()

    override fun LinkedHashSet<E>.builderSize(): Int = size

    override fun LinkedHashSet<E>.toResult(): Set<E> = this

    override fun LinkedHashSet<E>.checkCapacity(size: Int) {}

    /**
     * The index is ignored, and the set drops duplicates, so a decoded set can be smaller than the
     * encoded element count.
     */
    override fun LinkedHashSet<E>.insert(index: Int, element: E) {
        add(element)
    }

    /**
     * Reuses the set when it already is a LinkedHashSet; otherwise copies it so the builder can be
     * mutated.
     */
    override fun Set<E>.toBuilder(): LinkedHashSet<E> = this as? LinkedHashSet<E> ?: LinkedHashSet(this)
}
