/*
 * Callback that receives a segment together with its index; a lambda can implement it.
 */
package unnamed

fun interface SegmentVisitor {
    fun accept(segment: Segment<*>, index: Int)
}
