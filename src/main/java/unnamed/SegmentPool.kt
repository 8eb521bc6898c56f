package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {

    private const val MAX_SIZE = 64 * 1024 // 64 KiB.

    private val EMPTY_SEGMENT: Segment = Segment(ByteArray(0), pos = 0, limit = 0, shared = false, owner = false)

    /**
     * A power of two, so a mask can pick the bucket. For example, 4 processors give
     * highestOneBit(7) = 4 buckets.
     */
    private val HASH_BUCKET_COUNT: Int = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    private val hashBuckets: Array<AtomicReference<Segment?>> = Array(HASH_BUCKET_COUNT) { AtomicReference() }

    private fun firstRef(): AtomicReference<Segment?> {
        // Get the bucket for this thread.
        val threadId = Thread.currentThread().id
        // Mask with count - 1: thread id 13 with 4 buckets gives index 1.
        val index = threadId and HASH_BUCKET_COUNT - 1L
        return hashBuckets[index.toInt()]
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        // Only segments detached from any list may be pooled.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.
        val bucket = firstRef()
        val empty = EMPTY_SEGMENT
        // Swapping in EMPTY_SEGMENT locks the bucket, so every path below must set it again.
        val oldSegment = bucket.getAndSet(empty)
        if (oldSegment === empty) return // Another thread holds the bucket.
        // The head segment's limit holds the bucket's total pooled bytes, not its data length.
        val oldLimit = oldSegment?.limit ?: 0
        if (oldLimit >= MAX_SIZE) {
            bucket.set(oldSegment) // Pool is full.
            return
        }
        segment.next = oldSegment
        segment.pos = 0
        // Each recycle adds 8192 to the total. After 8 segments it reaches 65536 = MAX_SIZE, and
        // further segments are refused.
        segment.limit = oldLimit + 8192
        bucket.set(segment)
    }

    @JvmStatic
    fun take(): Segment {
        val bucket = firstRef()
        val empty = EMPTY_SEGMENT
        val first = bucket.getAndSet(empty)
        return when {
            first === empty -> {
                // We didn't get a segment. Some other thread must be using the bucket.
                Segment()
            }
            first == null -> {
                // We got exclusive access to the bucket, but it holds no segment.
                bucket.set(null)
                Segment() // Pool is empty. Don't zero-fill while holding a spin lock.
            }
            else -> {
                // We got exclusive access to the bucket. Take the segment and put
                // the remainder back in the bucket.
                bucket.set(first.next)
                first.next = null
                // Clear the pooled-byte total so the caller gets an empty segment.
                first.limit = 0
                first
            }
        }
    }
}
