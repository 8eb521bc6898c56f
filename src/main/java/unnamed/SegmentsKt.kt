package unnamed

val CLOSED: Symbol = Symbol("CLOSED")

/**
 * Follows the next references starting from this node and returns the node
 * at which the list is already closed, or the tail node once it has been marked as closed.
 */
fun <N : Node<N>> N.findTail(): N {
	var cur: N = this
	while (true) {
		val next = cur.nextOrClosed
		if (next === CLOSED) return cur
		@Suppress("UNCHECKED_CAST")
		val nextNode = next as N?
		if (nextNode == null) {
			// If marking fails, another thread appended or closed first, so the loop rereads next
			// from the same node.
			if (cur.markAsClosed()) return cur
			continue
		}
		cur = nextNode
	}
}

/**
 * Starting with this segment, follows the next references until a segment that is not removed
 * and whose id is at least [id] is found. Missing segments at the tail are created with
 * [createNewSegment]. Returns the result for the found segment, or for [CLOSED] if the list is closed.
 *
 * @param id the segment identifier
 * @param createNewSegment the factory function for segment instantiation
 */
fun <S : Segment<S>> S.findSegment(id: Long, createNewSegment: (Long, S) -> S): Any {
	var cur: S = this

	while (cur.id < id || cur.isRemoved()) {
		val next = cur.nextOrClosed
		if (next === CLOSED) {
			return SegmentResult.of(CLOSED)
		}

		@Suppress("UNCHECKED_CAST")
		var nextSegment = next as S?
		if (nextSegment == null) {
			// Ids are consecutive: a new segment always takes cur.id + 1.
			nextSegment = createNewSegment(cur.id + 1L, cur)
			// Another thread linked a segment first; retry so that one is used instead.
			if (!cur.trySetNext(nextSegment)) {
				continue
			}
			// If cur was removed meanwhile, remove it again now that a successor exists.
			if (cur.isRemoved()) {
				cur.remove()
			}
		}

		cur = nextSegment
	}

	return SegmentResult.of(cur)
}
