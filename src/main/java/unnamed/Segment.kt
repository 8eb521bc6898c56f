/*
 * A fixed-size byte buffer node in a circular doubly linked list, holding readable bytes from pos
 * up to limit. share lets segments view one array; only owners accept writes. split, compact and
 * writeTo move bytes between neighbours, copying small prefixes into pooled segments and sharing
 * large ones, and compact hands emptied segments back to SegmentPool.
 */
package unnamed

public class Segment {
    @JvmField public val data: ByteArray
    @JvmField public var pos: Int = 0
    @JvmField public var limit: Int = 0
    /**
     * True when another segment views the same array; writeTo then refuses to reclaim the bytes
     * before pos by shifting.
     */
    @JvmField public var shared: Boolean = false
    /**
     * Only an owner may be written to; views made by share have this set to false.
     */
    @JvmField public var owner: Boolean = true
    @JvmField public var next: Segment? = null
    @JvmField public var prev: Segment? = null

    public constructor() {
        this.data = ByteArray(SIZE)
    }

    public constructor(
        data: ByteArray,
        pos: Int,
        limit: Int,
        shared: Boolean,
        owner: Boolean
    ) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    /**
     * Returns a copy of this segment that owns its own copy of the data.
     */
    public fun unsharedCopy(): Segment {
        return Segment(data = this.data.copyOf(), pos = this.pos, limit = this.limit, shared = false, owner = true)
    }

    public fun share(): Segment {
        this.shared = true
        return Segment(data = this.data, pos = this.pos, limit = this.limit, shared = true, owner = false)
    }

    public fun pop(): Segment? {
        // A lone segment links to itself, so popping it returns null.
        val result: Segment? = if (this.next !== this) this.next else null
        this.prev!!.next = this.next
        this.next!!.prev = this.prev
        this.next = null
        this.prev = null
        return result
    }

    public fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = this.next
        this.next!!.prev = segment
        this.next = segment
        return segment
    }

    public fun split(byteCount: Int): Segment {
        // Example: with pos 0 and limit 3000, split(2000) shares the array, the prefix covers 0 to
        // 2000, and this segment keeps 2000 to 3000.
        require(byteCount > 0 && byteCount <= limit - pos) { "byteCount out of range" }
        val prefix: Segment
        if (byteCount >= SHARE_MINIMUM) {
            prefix = share()
        } else {
            prefix = SegmentPool.take()
            data.copyInto(
                destination = prefix.data,
                destinationOffset = 0,
                startIndex = pos,
                endIndex = pos + byteCount
            )
        }

        prefix.limit = prefix.pos + byteCount
        pos += byteCount
        // The prefix is linked just before this segment, which keeps the bytes in order.
        prev!!.push(prefix)
        return prefix
    }

    public fun compact() {
        check(prev !== this) { "cannot compact" }
        if (!prev!!.owner) return // Cannot compact: prev isn't writable.
        val byteCount = this@Segment.limit - this@Segment.pos
        // Free space is the tail after limit plus, unless shared, the consumed head before pos,
        // which writeTo can reclaim by shifting.
        val availableByteCount = SIZE - prev!!.limit + (
                if (prev!!.shared) 0
                else prev!!.pos
                )
        if (byteCount > availableByteCount) return // Cannot compact: not enough writable space in prev.
        writeTo(prev!!, byteCount)
        pop()
        // The segment is recycled only after pop has unlinked it.
        SegmentPool.recycle(this)
    }

    /**
     * Moves [byteCount] bytes from this segment to [sink].
     */
    public fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }
        var sinkLimit = sink.limit
        // Example: sink pos 100, limit 8150, writing 100 bytes passes 8192, so the 8050 live bytes
        // shift to index 0 and the write lands at 8050.
        if (sinkLimit + byteCount > SIZE) {
            if (sink.shared) {
                throw IllegalArgumentException()
            }
            if (sinkLimit + byteCount - sink.pos > SIZE) {
                throw IllegalArgumentException()
            }
            sink.data.copyInto(
                destination = sink.data,
                destinationOffset = 0,
                startIndex = sink.pos,
                endIndex = sink.limit
            )
            sinkLimit -= sink.pos
            sink.limit = sinkLimit
            sink.pos = 0
        }

        data.copyInto(
            destination = sink.data,
            destinationOffset = sinkLimit,
            startIndex = pos,
            endIndex = pos + byteCount
        )

        sink.limit += byteCount
        pos += byteCount
    }

    public companion object {
        public const val SIZE: Int = 8192

        /** The minimum number of bytes to copy when splitting.  */
        public const val SHARE_MINIMUM: Int = 1024
    }
}
