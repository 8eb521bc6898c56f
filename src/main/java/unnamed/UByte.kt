/*
 * Wraps a Byte as an unsigned value: comparison and toString mask with 0xFF, so the stored byte -1
 * reads as 255, while equality compares raw bytes.
 */
package unnamed

@JvmInline
public value class UByte @PublishedApi internal constructor(@PublishedApi internal val data: Byte) : Comparable<UByte> {

    public override operator fun compareTo(other: UByte): Int {
        return (this.data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)
    }

    override fun equals(other: Any?): Boolean = other is UByte && this.data == other.data

    override fun hashCode(): Int = this.data.hashCode()

    override fun toString(): String = (this.data.toInt() and 0xFF).toString()

    public companion object


}
