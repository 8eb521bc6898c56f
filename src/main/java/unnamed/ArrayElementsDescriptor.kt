/*
 * Describes a list shape whose elements are plain-valued descriptors, each named after the list
 * and its element name. The element descriptors are built lazily, on the first getElement call.
 * Equality and hashing go only by serial name and element names.
 */
package unnamed

internal class ArrayElementsDescriptor(name: String, elementsCount: Int) : ListDescriptor(name, elementsCount = elementsCount) {
    override val kind: ShapeKind = ShapeKind.LIST
    /**
     * Not built in the constructor; an index outside 0 until elementsCount throws on array access.
     */
    private val descriptors: Array<Descriptor> by lazy {
        buildDescriptorsArray(elementsCount, name, this)
    }

    override fun getElement(index: Int): Descriptor = descriptors[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is Descriptor) return false
        if (other.kind != ShapeKind.LIST) return false
        if (serialName != other.serialName) return false
        if (DescriptorUtils.nameSet(this) != DescriptorUtils.nameSet(other)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = serialName.hashCode()
        // Element names are folded in order as hash * 31 + name hash, with null names counting 0;
        // names "a", "b" give (1 * 31 + 97) * 31 + 98 = 4066.
        val elementsHashCode = elementNamesOf(this).fold(1) { hash, elementName ->
            hash * 31 + (elementName?.hashCode() ?: 0)
        }
        result = result * 31 + elementsHashCode
        return result
    }

    override fun toString(): String {
        return elementNamesOf(this).joinToString(", ", "$serialName(", ")")
    }

    companion object {
        /**
         * Element i is named "<name>.<element name>", so list "L" with element "x" gives "L.x";
         * repeat fills every slot, so requireNoNulls passes.
         */
        private fun buildDescriptorsArray(size: Int, name: String, descriptor: ArrayElementsDescriptor): Array<Descriptor> {
            val elements = Array<Descriptor?>(size) { null }
            repeat(size) { i ->
                elements[i] = buildSerialDescriptor("$name.${descriptor.getElementName(i)}", ValueKind.PLAIN, emptyArray())
            }
            return elements.requireNoNulls()
        }
    }
}
