/*
 * Presents a ByteArray as a read-only collection of UnsignedByte. Instance members forward to
 * companion helpers that take the raw array, so code holding a plain ByteArray can reuse the same
 * logic. Every mutating collection method, including iterator removal, throws
 * UnsupportedOperationException, yet setElement still writes straight into the raw array.
 */
package unnamed

@JvmInline
value class UByteArrayCollection internal constructor(private val storage: ByteArray) : MutableCollection<UnsignedByte> {

    companion object {
        /**
         * ByteArray(size) is zero-filled, so allocate(3) returns [0, 0, 0]; wrap returns its
         * argument, so both hand back the raw array, not the collection type.
         */
        @JvmStatic
        fun allocate(size: Int): ByteArray = wrap(ByteArray(size))

        @JvmStatic
        fun wrap(storage: ByteArray): ByteArray = storage

        @JvmStatic
        fun containsAllElements(bytes: ByteArray, elements: Collection<UnsignedByte>): Boolean {
            // An empty argument counts as contained, even when the storage itself is empty.
            if (elements is Collection && elements.isEmpty()) return true
            for (k in elements) {
                // Each element must be found; the first miss or non-UnsignedByte value returns
                // false at once.
                when (val element = k) {
                    is UnsignedByte ->
                        if (!ArrayBase.containsByte(bytes, element.data)) return false
                    else ->
                        return false
                }
            }
            return true
        }

        @JvmStatic
        fun equalsStorage(bytes: ByteArray, other: Any?): Boolean {
            // Only another UByteArrayCollection can compare equal; anything else, including a bare
            // ByteArray, returns false.
            if (other is UByteArrayCollection) {
                if (!Equality.areEqual(bytes, other.storage)) return false
            } else {
                return false
            }
            return true
        }

        @JvmStatic
        fun getElement(bytes: ByteArray, index: Int): UnsignedByte {
            // An out-of-range index throws from the array access itself.
            return UnsignedByte(bytes[index])
        }

        @JvmStatic
        fun iteratorOf(bytes: ByteArray): MutableIterator<UnsignedByte> {
            return UByteArrayCollection.UByteArrayIterator(bytes)
        }

        @JvmStatic
        fun setElement(bytes: ByteArray, index: Int, value: Byte) {
            bytes[index] = value
        }

        @JvmStatic
        fun hashStorage(bytes: ByteArray): Int {
            // contentHashCode depends on the bytes, not the array identity, so two arrays holding
            // the same bytes hash alike.
            return bytes.contentHashCode()
        }

        @JvmStatic
        fun isEmptyStorage(bytes: ByteArray): Boolean {
            return bytes.isEmpty()
        }

        @JvmStatic
        fun toStringStorage(bytes: ByteArray): String {
            // contentToString prints bytes as signed values, so storage 0xFF, 0x01 appears as
            // "UByteArray(storage=[-1, 1])".
            return "UByteArray(storage=" + bytes.contentToString() + ")"
        }

        @JvmStatic
        fun containsElement(bytes: ByteArray, element: Byte): Boolean {
            return ArrayBase.containsByte(bytes, element)
        }

        @JvmStatic
        fun sizeOf(bytes: ByteArray): Int {
            return bytes.size
        }
    }

    /**
     * All six mutators throw, so the collection can't be changed through the MutableCollection
     * interface.
     */
    override fun add(element: UnsignedByte): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun addAll(elements: Collection<UnsignedByte>): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun clear(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun remove(element: UnsignedByte): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun removeAll(elements: Collection<UnsignedByte>): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun retainAll(elements: Collection<UnsignedByte>): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override val size: Int
        get() = UByteArrayCollection.sizeOf(this.storage)

    /**
     * Unwraps the element to its data byte before searching the storage.
     */
    override fun contains(element: UnsignedByte): Boolean = containsData(element.data)

    override fun containsAll(elements: Collection<UnsignedByte>): Boolean = containsAllElements(this.storage, elements)

    override fun isEmpty(): Boolean = isEmptyStorage(this.storage)

    override fun iterator(): MutableIterator<UnsignedByte> = iteratorOf(this.storage)

    fun containsData(element: Byte): Boolean = containsElement(this.storage, element)

    override fun equals(other: Any?): Boolean = equalsStorage(this.storage, other)

    override fun hashCode(): Int = hashStorage(this.storage)

    override fun toString(): String = toStringStorage(this.storage)

    fun toArray(): Array<Any?> = ToArrayUtils.toArray(this)

    fun toArray(arg: Array<Any?>): Array<Any?> = ToArrayUtils.toArray(this, arg)

    class UByteArrayIterator(private val array: ByteArray) : MutableIterator<UnsignedByte> {
        // Holds the position of the next byte to return; only nextByte advances it.
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun remove() = throw UnsupportedOperationException("Operation is not supported for read-only collection")

        override operator fun next(): UnsignedByte = nextByte()

        // For storage [5, 7], next returns 5 and moves index to 1, then returns 7 and moves it to
        // 2. After that hasNext is false, and a further call reaches throwNoSuchElement with "2".
        fun nextByte(): UnsignedByte = if (index < array.size) {
            UnsignedByte(array[index++])
        } else {
            ErrorHandler.throwNoSuchElement("$index")
            UnsignedByte(0)
        }

    }

}
